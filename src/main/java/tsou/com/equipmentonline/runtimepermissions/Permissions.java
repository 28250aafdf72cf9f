package tsou.com.equipmentonline.runtimepermissions;

/**
 * Status of a permission (Granted, Denied or Not found)
 */
enum Permissions {
    /**
     * Three plain constants, with no fields or methods attached.
     */
    GRANTED, DENIED, NOT_FOUND
}
