package ixtedex;

/**
 * Version of IxteDex
 */
public class LSVersion {
	
    /** Stores a native pointer to a map of global attributes */
    private final static long ATTRS_PTR = EntryPoint.globals();

    /**
     * Returns the major version number
     * 
     * @return the major version number
     */
    public final static int getMajorVersionNumber() {
        // Reads from a process-wide global map, so no IxteDex instance or checkEnv call is
        // needed.
        return EntryPoint.attrsGetInt(ATTRS_PTR, EntryPoint.encodeString("majorVersion"));
    }

    /**
     * Returns the minor version number
     * 
     * @return the minor version number
     */
    public final static int getMinorVersionNumber() {
        return EntryPoint.attrsGetInt(ATTRS_PTR, EntryPoint.encodeString("minorVersion"));
    }

    /**
     * Returns the build date
     * 
     * @return the build date
     */
    public final static int getBuildDate() {
        // The build date is returned as a raw int from the native map.
        return EntryPoint.attrsGetInt(ATTRS_PTR, EntryPoint.encodeString("buildDate"));
    }

    /**
     * Returns the solver platform
     * 
     * @return the solver platform
     */
    public final static String getPlatform() {
        return EntryPoint.decodeString(EntryPoint.attrsGetString(ATTRS_PTR, EntryPoint.encodeString("platform")));
    }

    /**
     * Returns the version string
     * 
     * @return the version string
     */
    public final static String getVersion() {
        return EntryPoint.decodeString(EntryPoint.attrsGetString(ATTRS_PTR, EntryPoint.encodeString("version")));
    }

    /**
     * Returns the version code 
     * 
     * @return an integer that represents version.
     */
    public final static int getVersionCode() {
        // This comes from a dedicated native call, not from the attribute map.
        return EntryPoint.versionCode();
    }

    /**
     * Returns the copyright string 
     * 
     * @return the copyright string
     */
    public final static String getCopyright() {
        return EntryPoint.decodeString(EntryPoint.attrsGetString(ATTRS_PTR, EntryPoint.encodeString("copyright")));
    }

    /**
     * Returns the information string
     * 
     * @return the information string
     */
    public final static String getInfo() {
        return EntryPoint.decodeString(EntryPoint.attrsGetString(ATTRS_PTR, EntryPoint.encodeString("info")));
    }

    /**
     * Returns the path to the file containing the license
     * 
     * @return the path to the file containing the license
     */
    public final static String getLicensePath() {
        return EntryPoint.decodeString(EntryPoint.attrsGetString(ATTRS_PTR, EntryPoint.encodeString("licensePath")));
    }

    /**
     * Sets the path to the file containing the license
     * 
     * @param licensePath path to the file containing the license
     */
    public final static void setLicensePath(String licensePath) {
        // The license path is set globally and affects every solver in the process; set it before
        // creating solvers.
        EntryPoint.attrsSetString(ATTRS_PTR, EntryPoint.encodeString("licensePath"),
            EntryPoint.encodeStringNoNull(licensePath)
            );
    }

    /**
     * Returns the content of the license
     * 
     * @return the content of the license
     */
    public final static String getLicenseContent() {
        return EntryPoint.decodeString(EntryPoint.attrsGetString(ATTRS_PTR, EntryPoint.encodeString("licenseContent")));
    }

    /**
     * Sets the content of the license
     * 
     * @param licenseContent content of the license
     */
    public final static void setLicenseContent(String licenseContent) {
        // Setting the content applies process-wide, like the license path.
        EntryPoint.attrsSetString(ATTRS_PTR, EntryPoint.encodeString("licenseContent"),
            EntryPoint.encodeStringNoNull(licenseContent)
            );
    }
}
