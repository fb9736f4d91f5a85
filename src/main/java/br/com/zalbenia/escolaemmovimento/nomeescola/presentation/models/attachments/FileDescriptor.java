/*
 * Describes an attached file by its address and a name derived from it, and tells videos from
 * other files; Parceler lets it travel between screens.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.attachments;

import org.parceler.Parcel;

/**
 * A file attached to an item: its link and its name.
 */
@Parcel
public class FileDescriptor {

    String fileUrl;
    String fileName;

    public FileDescriptor() {
    }

    /**
     * @param fileNameOrUrl a file name or URL; the name is its last path segment
     */
    public FileDescriptor(String fileNameOrUrl) {
        fileUrl = fileNameOrUrl;
        // The query and fragment are cut off first, so "docs/a.pdf?v=2" gives the name "a.pdf";
        // text with no slash is kept whole.
        String name = fileNameOrUrl.split("[?#]")[0];
        fileName = name.substring(name.lastIndexOf('/') + 1);
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public String getFileName() {
        return fileName;
    }

    public boolean isVideo() {
        // The extension test ignores case and needs the dot and extension at the very end of the
        // name, e.g. "Clip.MP4" matches.
        return isYoutubeVideo() || fileName.toLowerCase().matches(".*\\.(mp4|3gp|webm|mkv|mov)");
    }

    public boolean isYoutubeVideo() {
        return fileUrl.contains("youtube.com/") || fileUrl.contains("youtu.be/");
    }
}
