package dordevel;

import dordevel.annotation.AjaxBean;
import dordevel.annotation.AjaxClass;
import dordevel.annotation.AjaxFilter;
import dordevel.annotation.AjaxParam;
import dordevel.js.Jquery;
import dordevel.js.Prototype;
import dordevel.util.BeanUtil;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Parameter;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Serves /dordevel/jquery.js and /dordevel/prototype.js, and runs the calls that their scripts post
 * to /dordevel_tws/jquery/{classIndex}/{methodIndex} and /dordevel_tws/prototype/{name}/{methodIndex}.<br>
 * The init-param "actions" lists the action classes, comma-separated.<br>
 */
public class AjaxController extends HttpServlet{

  /**
   * Context path that the scripts bake into their URLs; set in init before any addMethod call.
   */
  public static String CONTEXT;

  /**
   * At most nine digits keeps Integer.parseInt from overflowing. Group 1 is a jquery class index,
   * group 2 a prototype class name, group 3 the method index. For example,
   * /dordevel_tws/jquery/0/2 is class 0, method 2.
   */
  private static final Pattern CALL =
      Pattern.compile("/dordevel_tws/(?:jquery/(\\d{1,9})|prototype/([^/]+))/(\\d{1,9})");

  private Jquery jquery = new Jquery();
  private Prototype prototype = new Prototype();

  // One entry per listed class, in list order: its @AjaxClass name, its instance and the
  // getDeclaredMethods() array whose positions the scripts' methodIndex refers to.
  private List<String> names = new ArrayList<String>();
  /**
   * One instance per class serves every request, so its action methods may run on it concurrently.
   */
  private List<Object> actions = new ArrayList<Object>();
  private List<Method[]> methods = new ArrayList<Method[]>();

  @Override
  public void init() throws ServletException {
    super.init();
    CONTEXT = getServletContext().getContextPath();
    jquery.init(getServletConfig());
    prototype.init(getServletConfig());
    try{
      // A missing "actions" param, or a listed class without @AjaxClass, throws here and makes
      // init fail.
      for(String className : getInitParameter("actions").split(",")){
        Class<?> type = Class.forName(className.trim());
        String name = type.getAnnotation(AjaxClass.class).value();
        // This one array goes to both scripts and to methods. getDeclaredMethods has no fixed
        // order, so a second call could break the index mapping.
        Method[] declared = type.getDeclaredMethods();
        // names.size() is the index this class gets once it is added.
        jquery.addMethod(name, names.size(), declared);
        prototype.addMethod(name, names.size(), declared);
        names.add(name);
        actions.add(type.getDeclaredConstructor().newInstance());
        methods.add(declared);
      }
    }catch(Exception e){
      throw new ServletException(e);
    }
  }

  @Override
  protected void service(HttpServletRequest req, HttpServletResponse resp)
      throws ServletException, IOException {
    String path = req.getServletPath() + (req.getPathInfo() == null ? "" : req.getPathInfo());
    if("/dordevel/jquery.js".equals(path)){
      jquery.service(req, resp);
      return;
    }
    if("/dordevel/prototype.js".equals(path)){
      prototype.service(req, resp);
      return;
    }
    Matcher matcher = CALL.matcher(path);
    int classIndex = -1;
    int methodIndex = -1;
    if(matcher.matches()){
      // An unknown prototype name gives -1, and so a 404.
      classIndex = matcher.group(1) != null ? Integer.parseInt(matcher.group(1)) : names.indexOf(matcher.group(2));
      methodIndex = Integer.parseInt(matcher.group(3));
    }
    // The classIndex checks come first so that methods.get is never reached out of range.
    // methodIndex can't be negative, since the pattern takes digits only.
    if(classIndex < 0 || classIndex >= names.size() || methodIndex >= methods.get(classIndex).length){
      resp.sendError(HttpServletResponse.SC_NOT_FOUND);
      return;
    }
    Object action = actions.get(classIndex);
    Method method = methods.get(classIndex)[methodIndex];
    // This is set before any getWriter call, here or in a filter; otherwise the charset would not
    // apply.
    resp.setCharacterEncoding("UTF-8");
    resp.setContentType("text/plain;charset=UTF-8");
    try{
      // Class filters run before method filters, and each filter is a fresh instance per call.
      if(!filter(action.getClass().getAnnotation(AjaxFilter.class), req, resp)
          || !filter(method.getAnnotation(AjaxFilter.class), req, resp)){
        return;
      }
      Parameter[] parameters = method.getParameters();
      Object[] args = new Object[parameters.length];
      for(int i = 0;i < parameters.length;i++){
        args[i] = bind(parameters[i], req);
      }
      Object result = method.invoke(action, args);
      if(result != null){
        resp.getWriter().write(result.toString());
      }
    }catch(Exception e){
      // Binding errors such as NumberFormatException end here too, and the container answers 500.
      throw new ServletException(e);
    }
  }

  /**
   * Runs the filters that the annotation names, in order; the first false stops the call.
   */
  private boolean filter(AjaxFilter ajaxFilter, HttpServletRequest req, HttpServletResponse resp)
      throws Exception{
    if(ajaxFilter != null){
      for(Class<? extends JFilter> type : ajaxFilter.filter()){
        if(!type.getDeclaredConstructor().newInstance().doFilter(req, resp)){
          return false;
        }
      }
    }
    return true;
  }

  /**
   * An @AjaxBean argument gets each declared field from the request parameter of the field's name;
   * any other from the parameter named by @AjaxParam, or else by its Java name.
   */
  private Object bind(Parameter parameter, HttpServletRequest req) throws Exception{
    if(parameter.getAnnotation(AjaxBean.class) != null){
      // Every declared field is set, so one absent from the request gets returnVal's value for
      // null.
      Object bean = parameter.getType().getDeclaredConstructor().newInstance();
      for(Field field : parameter.getType().getDeclaredFields()){
        field.setAccessible(true);
        field.set(bean, BeanUtil.returnVal(req.getParameter(field.getName()), field.getType()));
      }
      return bean;
    }
    AjaxParam ajaxParam = parameter.getAnnotation(AjaxParam.class);
    // parameter.getName() gives the Java name only if the class is compiled with -parameters;
    // otherwise it is arg0, arg1 and so on.
    return BeanUtil.returnVal(req.getParameter(ajaxParam == null ? parameter.getName() : ajaxParam.value()),
        parameter.getType());
  }

}
