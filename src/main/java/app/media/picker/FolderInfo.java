/*
 * Describes one media folder. Equality compares only name, so folders with the same name but a
 * different id, type or path count as equal.
 */
package app.media.picker;

public class FolderInfo {
    public int id;
    public int type;
    public int flag;
    public String name;
    public String path;
    public int count;
    @Override
    public boolean equals(Object obj) {
        if(obj instanceof FolderInfo) {
            FolderInfo that = (FolderInfo)obj;
            // name must be non-null here, or equals throws.
            return name.equals(that.name);
        }
        return false;
    }
}
