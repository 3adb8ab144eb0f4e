/*
 * Declares an empty class in the security package with no members.
 */
package belrolia.messager.common.security;

public class MD5FileHash {
}
