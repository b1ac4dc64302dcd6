/*
 * Builds the JavaScript helpers that precede both generated scripts. serialize turns a form into a
 * name-to-value object, and isFunc tests whether a value is a function.
 */
package dordevel.js;

public class Public {
  
  public static String write(){
    
    StringBuilder sb = new StringBuilder();
    
    // serialize walks the elements from last to first ("len---1" reads len-1, then decrements) and
    // skips unnamed elements. With duplicate names, the earliest element's value wins.
    sb.append("function serialize(f){")
      .append("\tvar len = f.elements.length;")
      .append("\tvar param = {};")
      .append("\twhile(len > 0){")
      .append("\t\tvar obj = f.elements[len---1];")
      .append("\t\tif(obj.name){")
      .append("\t\t\tparam[obj.name] = obj.value;")
      .append("\t\t}")
      .append("\t}")
      .append("\treturn param;")
      .append("}")
      .append("function isFunc(functionToCheck){")
      .append("\tvar getType = {};")
      .append("\treturn functionToCheck && getType.toString.call(functionToCheck) === '[object Function]';")
      .append("}\n")
      ;
    
    return sb.toString();
  }

}
