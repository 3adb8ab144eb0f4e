/*
 * A checked exception type that adds nothing to Exception beyond its serial version ID.
 */
package belrolia.messager.common.db.save.node;

public class NeedRecoveryException extends Exception
{
	 private static final long serialVersionUID = -1559586177649447603L;
}
