package me.belratro.method;

import java.io.File;
import java.util.List;

import me.belratro.model.MediaItem;

/**
 * List request read page by page: count is the size of a page, and offset the number of items
 * already loaded.
 */
public abstract class AbstractCountRequest extends ListRequest {

  public AbstractCountRequest() {}

  /**
   * A null count leaves the page size to the server.
   */
  public AbstractCountRequest(boolean cacheEnabled, Long count) {
    super(cacheEnabled);
    params.putParam("count", count);
  }

  public void setOffset(int offset) {
    params.putParam(OFFSET, offset);
  }

  /**
   * Gives each item the file it was downloaded to, or none when that file does not exist.
   */
  public void markDownloadedFiles(List items) {
    for (Object o : items) {
      MediaItem item = (MediaItem) o;
      File file = item.buildFile();
      item.setFile(file.exists() ? file : null);
    }
  }

}
