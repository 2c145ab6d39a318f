/*
 * Has no fields or methods; ImageSource's provider returns this type.
 */
package settings;

public class Settings {
}
