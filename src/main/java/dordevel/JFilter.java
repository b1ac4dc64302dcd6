package dordevel;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * A web app's own filter, named by @AjaxFilter(filter = ...)<br>
 * AjaxController calls doFilter before the action method<br>
 */
public interface JFilter {

  /**
   * True lets the call go on; false stops it, and the filter may have written the response itself.
   */
  boolean doFilter(HttpServletRequest request, HttpServletResponse response) throws IOException;

}
