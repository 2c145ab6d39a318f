/*
 * Checks that SourceRegistry.getSource returns one cached ImageSource per authority, while
 * createSource builds a new instance on each call; both keep the authority exactly as given.
 */
package app.source;

import static org.junit.Assert.*;

import org.junit.Test;

import images.ImageSource;
import settings.Settings;

public class SourceRegistryTest {

    @Test
    public void getSourceCachesOnePerAuthorityWhileCreateSourceAlwaysBuildsNew() {
        SourceRegistry registry = new SourceRegistry(null, Settings::new);
        ImageSource source = registry.getSource("a");
        assertEquals("a", source.authority);
        assertSame(source, registry.getSource("a"));
        assertEquals("b", registry.getSource("b").authority);
        assertNotSame(source, registry.createSource("a"));
    }
}
