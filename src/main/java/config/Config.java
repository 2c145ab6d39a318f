/*
 * An empty type with no state; ConfigHolder holds a reference to it.
 */
package config;

public class Config {
}
