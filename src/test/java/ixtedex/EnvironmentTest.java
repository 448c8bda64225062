/*
 * Checks an environment's life cycle and the static version and licence settings of LSVersion.
 * After delete, state calls fail with an Api error, and two closed environments compare equal.
 */
package ixtedex;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class EnvironmentTest {
    @Test
    void environmentLifeCycle() {
        IxteDex ixtedex = new IxteDex();
        IxteDex other = new IxteDex();
        assertEquals(LSState.Modeling, ixtedex.getState());
        assertTrue(ixtedex.toString().contains("Modeling"));
        assertEquals(ixtedex, ixtedex);
        assertNotEquals(ixtedex, other);
        ixtedex.delete();
        LSException e = assertThrows(LSException.class, ixtedex::getState);
        assertEquals(LSErrorCode.Api, e.getErrorCode());
        ixtedex.close();
        other.close();
        // Once both are closed, the two environments compare equal, unlike while they were live.
        assertEquals(ixtedex, other);
    }

    @Test
    void versionAndLicenceSettings() {
        // The version code packs major and minor as major*100+minor, so major 2 and minor 3 would
        // give 203.
        assertEquals(LSVersion.getMajorVersionNumber() * 100 + LSVersion.getMinorVersionNumber(), LSVersion.getVersionCode());
        assertTrue(LSVersion.getVersion().startsWith(LSVersion.getMajorVersionNumber() + "."));
        assertFalse(LSVersion.getPlatform().isEmpty());
        LSVersion.setLicensePath("/tmp/licence.dat");
        LSVersion.setLicenseContent("content");
        assertEquals("/tmp/licence.dat", LSVersion.getLicensePath());
        assertEquals("content", LSVersion.getLicenseContent());
        assertThrows(LSException.class, () -> LSVersion.setLicensePath("a\0b"));
    }
}
