/*
 * An empty type with no members; ServiceHub holds one as eventHub.
 */
package events;

public class EventHub {
}
