package com.duanqu.transcode;

import java.io.File;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.metadata.IIOMetadataNode;
import javax.imageio.stream.ImageInputStream;

import org.w3c.dom.NodeList;

/**
 * Stand-in for the outside native transcode SDK's media parser, which no registry serves. It
 * probes GIFs for real with the JDK's ImageIO: getValue(3) is the duration in microseconds (the
 * frames' delays added up), getValue(4) the frame count. Both are null when init could not read
 * the file. release and dispose free what init read, as the native parser does.
 */
public class NativeParser {
    private String duration;
    private String frameCount;

    public void init(String path) {
        try (ImageInputStream in = ImageIO.createImageInputStream(new File(path))) {
            ImageReader reader = ImageIO.getImageReadersByFormatName("gif").next();
            reader.setInput(in);
            int frames = reader.getNumImages(true);
            long centiseconds = 0;
            for (int i = 0; i < frames; i++) {
                IIOMetadataNode tree = (IIOMetadataNode) reader.getImageMetadata(i).getAsTree("javax_imageio_gif_image_1.0");
                NodeList control = tree.getElementsByTagName("GraphicControlExtension");
                if (control.getLength() > 0) {
                    centiseconds += Integer.parseInt(((IIOMetadataNode) control.item(0)).getAttribute("delayTime"));
                }
            }
            reader.dispose();
            frameCount = String.valueOf(frames);
            duration = String.valueOf(centiseconds * 10000);
        } catch (Exception e) {
            // not a readable GIF: the values stay null
        }
    }

    public String getValue(int key) {
        switch (key) {
            case 3:
                return duration;
            case 4:
                return frameCount;
            default:
                return null;
        }
    }

    public void release() {
        duration = null;
        frameCount = null;
    }

    public void dispose() {
    }
}
