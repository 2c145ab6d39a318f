/*
 * An empty type; ServiceHub keeps one as session.
 */
package session;

public class Session {
}
