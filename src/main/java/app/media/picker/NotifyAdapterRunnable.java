/*
 * Refreshes the folder popup's adapter; FolderUpdateListener posts it to the UI thread when
 * folders change.
 */
package app.media.picker;

public class NotifyAdapterRunnable implements Runnable{

    private final FolderPopup.FolderUpdateListener target;

    public NotifyAdapterRunnable(FolderPopup.FolderUpdateListener target) {
        this.target = target;
    }

    @Override
    public void run() {
        target.owner.adapter.notifyDataSetChanged();
    }
}
