/*
 * Checked exception declared by Context.close; it adds nothing to Exception.
 */
package calrolix.naming;

public class NamingException extends Exception{

}
