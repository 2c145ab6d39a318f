/*
 * Has no state or behaviour; ServiceHub holds it as registry.
 */
package domain;

public class Registry {
}
