/*
 * An empty type; ServiceHub stores an instance as resolver.
 */
package domain;

public class Resolver {
}
