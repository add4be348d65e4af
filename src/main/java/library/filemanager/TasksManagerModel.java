package library.filemanager;

import android.content.ContentValues;

import java.io.File;
import java.io.Serializable;

/**
 * One download task as TasksDao keeps it: its id (from url and path), name, url, the path it is
 * saved to, the file name it unpacks to and a cover image.
 */
public class TasksManagerModel implements Serializable {
    private int id;
    private String name;
    private String url;
    private String path;
    private String filename;
    private String cover;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /** The folder the download is saved in. */
    public String getFilePath() {
        return path == null ? null : new File(path).getParent();
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("name", name);
        values.put("url", url);
        values.put("path", path);
        values.put("cover", cover);
        values.put("filename", filename);
        return values;
    }
}
