/*
 * Servlet that serves generated JavaScript for calling action methods through jQuery. For each
 * action class, addMethod builds a script that defines a global object with one function per
 * method and stores it in jsFiles under the class name. Each function POSTs to
 * CONTEXT/dordevel_tws/jquery/{classIndex}/{methodIndex}. doGet writes a header, the Public
 * helpers, and the stored scripts, so addMethod must run before pages request the file.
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

public class Jquery extends HttpServlet{
  
  /**
   * Holds the script text for each class name. Calling addMethod again with the same name replaces
   * the entry, and HashMap iteration gives no fixed order for the unfiltered output.
   */
  private Map<String, String> jsFiles = new HashMap<String, String>();
  
  @Override
  public void init() throws ServletException {
    super.init();
    System.out.println("init /dordevel/jquery.js");
  }
  
  @Override
  protected void doPost(HttpServletRequest req, HttpServletResponse resp)
      throws ServletException, IOException {
    // Delegates to HttpServlet's default doPost, which answers with an error status, so the script
    // is only served on GET.
    super.doPost(req, resp);
  }
  
  @Override
  protected void doGet(HttpServletRequest req, HttpServletResponse resp)
      throws ServletException, IOException {
    // The encoding is set before getWriter is first called so that the writer encodes in UTF-8.
    resp.setCharacterEncoding("UTF-8");
    resp.setContentType("application/x-javascript;charset=UTF-8");
    resp.getWriter().write(js(req));
    resp.getWriter().flush();
    resp.getWriter().close();
  }

  private String js(HttpServletRequest req){
    StringBuilder sb = new StringBuilder();
    
    // The generated functions call the serialize helper from Public.write when given a form.
    sb.append("/*Build By Dordevel @UTF-8*/\n")
      .append("if(typeof jQuery == 'undefined')alert(\"Can't find jQuery\");\n")
      .append(Public.write())
      ;
    
    // Only parameter names count. For example, ?UserAction&x returns the helpers plus UserAction's
    // script and ignores x. With no parameters, every stored script is sent.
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
    // methodIndex counts every array entry, including skipped @Deprecated ones, so the number in
    // each URL is the method's position in the array passed in.
    for(int methodIndex = 0;methodIndex < methods.length;methodIndex++){
      method = methods[methodIndex];
      // @Deprecated methods get no function. Each generated function serializes param first if it
      // has elements (a form). It posts with a 30-second timeout, hands the response text to
      // callback, and calls errorfunc on failure.
      if(method.getAnnotation(Deprecated.class)==null)
      sb.append("_Ajax").append(className).append(".prototype.")
        .append(method.getAnnotation(AjaxMethod.class)==null?method.getName():
          method.getAnnotation(AjaxMethod.class).value())
        .append(" = function(param,callback,errorfunc){\n")
        .append("\tjQuery.ajax({type:'POST', url:'").append(AjaxController.CONTEXT)
            .append("/dordevel_tws/jquery/").append(classIndex).append("/")/*action key*/
        .append(methodIndex)/*method key*/.append("',data:param && param.elements?serialize(param):param,")
        .append("timeout: 30000,dataType: 'html',error: function(){if(errorfunc)errorfunc()}, ")
        .append("success: function(result) {if(callback)callback(result)}});\n")
        .append("};\n");
    }
    // For example, className UserAction yields "var UserAction = new _AjaxUserAction();", so pages
    // call UserAction.login(form, cb).
    sb.append("var ").append(className).append(" = new _Ajax").append(className).append("();");
    jsFiles.put(className, sb.toString());
  }
  
}
