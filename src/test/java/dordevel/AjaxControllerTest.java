/*
 * Starts the example web app from src/main/webapp in an embedded Jetty under /app, then checks
 * both the served scripts and the calls they point to, end to end over HTTP. The static server and
 * base are set once in @BeforeClass and shared by every test. Call URLs are read out of the served
 * script instead of being built by hand, because the method index in them follows the order of
 * getDeclaredMethods, which the tests do not fix.
 */
package dordevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import example.UserAction;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.script.ScriptEngine;
import javax.script.ScriptEngineManager;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The example web app, as web.xml joins it, in an embedded Jetty under /app.
 */
public class AjaxControllerTest {

  private static Server server;
  private static String base;

  @BeforeClass
  public static void start() throws Exception{
    // Port 0 lets the operating system pick a free port; the real port is read back from the
    // server URI below.
    server = new Server(new InetSocketAddress("localhost", 0));
    server.setHandler(new WebAppContext("src/main/webapp", "/app"));
    server.start();
    base = "http://localhost:" + server.getURI().getPort();
  }

  @AfterClass
  public static void stop() throws Exception{
    server.stop();
  }

  /**
   * With a form body, setDoOutput turns the request into a POST; without one it stays a GET.
   * Nothing is sent until the response code or stream is first read.
   */
  private static HttpURLConnection open(String path, String form) throws IOException{
    HttpURLConnection connection = (HttpURLConnection) new URL(base + path).openConnection();
    if(form != null){
      connection.setDoOutput(true);
      connection.getOutputStream().write(form.getBytes("UTF-8"));
    }
    return connection;
  }

  private static String read(String path, String form) throws IOException{
    HttpURLConnection connection = open(path, form);
    // Any status other than 200 fails here, so callers that expect an error use open instead. The
    // "\A" delimiter returns the whole body as one token, and an empty body gives "".
    assertEquals(200, connection.getResponseCode());
    Scanner scanner = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A");
    return scanner.hasNext() ? scanner.next() : "";
  }

  // The URL that the served script posts to for the named method.
  private static String url(String script, String name) throws IOException{
    // Finds ".name = function", skips to an optional "'POST', url:", and captures the next
    // single-quoted string as the URL.
    Matcher matcher = Pattern.compile("\\." + name + " = function[^']*(?:'POST', url:)?'([^']*)'")
        .matcher(read(script, null));
    assertTrue(name, matcher.find());
    return matcher.group(1);
  }

  @Test
  public void jqueryScriptOffersTheActionMethods() throws IOException{
    String js = read("/app/dordevel/jquery.js", null);
    assertTrue(js.contains("var UserAction = new _AjaxUserAction();"));
    // Class index 0 expects UserAction to be the first class listed in the actions init-param.
    assertTrue(url("/app/dordevel/jquery.js", "register").startsWith("/app/dordevel_tws/jquery/0/"));
    assertTrue(url("/app/dordevel/jquery.js", "index").startsWith("/app/dordevel_tws/jquery/0/"));
    // The @AjaxMethod name "index" replaces the Java name, and the @Deprecated login method is
    // left out.
    assertFalse(js.contains("indexMethod"));
    assertFalse(js.contains(".login ="));
    // A query string that names no listed action is expected to leave UserAction out of the
    // script.
    assertFalse(read("/app/dordevel/jquery.js?NoSuchAction", null).contains("UserAction"));
  }

  @Test
  public void serializeKeepsEachElementName() throws Exception{
    ScriptEngine engine = new ScriptEngineManager().getEngineByName("nashorn");
    // An empty jQuery object is enough for the script to evaluate, so serialize can be called
    // without a browser.
    engine.eval("var jQuery = {};");
    engine.eval(read("/app/dordevel/jquery.js", null));
    assertEquals("a b", engine.eval("var p = serialize({elements: [{name: 'user-name', value: 'a'},"
        + " {name: 'list[0]', value: 'b'}]}); p['user-name'] + ' ' + p['list[0]']"));
  }

  @Test
  public void prototypeScriptAddressesTheActionByName() throws IOException{
    assertTrue(url("/app/dordevel/prototype.js", "register").startsWith("/app/dordevel_tws/prototype/UserAction/"));
  }

  @Test
  public void registerBindsTheBean() throws IOException{
    String register = url("/app/dordevel/jquery.js", "register");
    assertEquals("registered a, age 3", read(register, "userName=a&userPwd=x&age=3"));
    // An empty age still binds, as 0 for the int field.
    assertEquals("registered a, age 0", read(register, "userName=a&userPwd=x&age="));
  }

  @Test
  public void indexBindsByAjaxParamAndJavaName() throws IOException{
    assertEquals("hello b, page 2", read(url("/app/dordevel/prototype.js", "index"), "loginName=b&page=2"));
  }

  @Test
  public void filterStopsOrLetsTheCallGoOn() throws IOException{
    String profile = url("/app/dordevel/jquery.js", "profile");
    // Without userName, LoginFilter writes "login required" and stops the call, yet the status
    // stays 200.
    assertEquals("login required", read(profile, "page=1"));
    assertEquals("profile of c", read(profile, "userName=c"));
  }

  @Test
  public void unknownMethodAndBadValueAnswerErrors() throws IOException{
    // One past the last declared-method index fails the bounds check in service and gives 404.
    int past = UserAction.class.getDeclaredMethods().length;
    assertEquals(404, open("/app/dordevel_tws/jquery/0/" + past, "a=1").getResponseCode());
    // "abc" cannot be parsed as the int age, and the wrapped exception surfaces as a 500.
    assertEquals(500, open(url("/app/dordevel/jquery.js", "register"), "age=abc").getResponseCode());
  }

}
