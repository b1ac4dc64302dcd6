/*
 * Servlet that serves generated JavaScript for calling action methods through Prototype's
 * Ajax.Request. For each class, addMethod stores a script in jsFiles keyed by class name; the
 * script defines a global object whose functions POST to
 * CONTEXT/dordevel_tws/prototype/{className}/{methodIndex}. doGet writes a header, the Public
 * helpers, and the stored scripts, either all of them or those named by request parameters.
 * addMethod must run before the script is requested.
 */
package dordevel.js;

import dordevel.AjaxController;
import dordevel.annotation.AjaxMethod;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class Prototype extends HttpServlet{

  /**
   * Holds the script text for each class name. A repeated name overwrites the earlier entry, and
   * the unfiltered output follows HashMap order.
   */
  private Map<String, String> jsFiles = new HashMap<String, String>();
  
  @Override
  public void init() throws ServletException {
    super.init();
    System.out.println("init /dordevel/prototype.js");
  }
  
  @Override
  protected void doPost(HttpServletRequest req, HttpServletResponse resp)
      throws ServletException, IOException {
    // Delegates to HttpServlet's default doPost, which replies with an error status, so only GET
    // serves the script.
    super.doPost(req, resp);
  }

  @Override
  protected void doGet(HttpServletRequest req, HttpServletResponse resp)
      throws ServletException, IOException {
    // The encoding is set before getWriter so the writer uses UTF-8.
    resp.setCharacterEncoding("UTF-8");
    resp.setContentType("application/x-javascript;charset=UTF-8");
    resp.getWriter().write(js(req));
    resp.getWriter().flush();
    resp.getWriter().close();
  }
  
  private String js(HttpServletRequest req){
    StringBuilder sb = new StringBuilder();
    
    sb.append("/*Build By Dordevel @UTF-8*/")
      .append("if(typeof Ajax == 'undefined')alert(\"Can't find Ajax\");\n")
      .append(Public.write())
      ;
    
    // For example, ?UserAction returns the helpers plus UserAction's script, and names with no
    // stored script are ignored. Without parameters, all scripts are sent.
    Set<String> keys = req.getParameterMap().keySet();
    if(keys.isEmpty()){
      for(String key : jsFiles.keySet()){
        sb.append(jsFiles.get(key));
      }
    }else{
      for(String key : keys){
        if(jsFiles.containsKey(key)){
        sb.append(jsFiles.get(key));
        }
      }
    }
    
    return sb.toString();
  }
  
  public void addMethod(String className,int classIndex,Method[] methods){
    StringBuilder sb = new StringBuilder();
    
    sb.append("function _Ajax").append(className).append("(){}\n");
    Method method;
    // methodIndex includes skipped @Deprecated entries, so each URL's number is the method's
    // position in the array passed in.
    for(int methodIndex = 0;methodIndex < methods.length;methodIndex++){
      method = methods[methodIndex];
      // @Deprecated methods get no function. Each function posts param, serializing it first when
      // it has elements (a form), and on success passes responseText to callback.
      if(method.getAnnotation(Deprecated.class)==null)
      sb.append("_Ajax").append(className).append(".prototype.")
        .append(method.getAnnotation(AjaxMethod.class)==null?method.getName():
          method.getAnnotation(AjaxMethod.class).value()).append(" = function(param,callback){\n")
        .append("\tnew Ajax.Request('").append(AjaxController.CONTEXT)
            .append("/dordevel_tws/prototype/").append(className).append("/")/*action key*/
        .append(methodIndex).append("',{\n")/*method key*/
        .append("\t\tmethod:'post',\n")
        .append("\t\tparameters:param && param.elements?serialize(param):param,\n")
        .append("\t\tonSuccess:function(transport){callback(transport.responseText);}\n")
        .append("\t\t}\n").append("\t);\n")
        .append("};\n");
    }
    // For example, UserAction yields "var UserAction = new _AjaxUserAction();" as the page-level
    // entry point.
    sb.append("var ").append(className).append(" = new _Ajax").append(className).append("();");
    jsFiles.put(className, sb.toString());
  }
  
}
