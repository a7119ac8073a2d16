/*
 * Exposes the app's C2D_MESSAGE permission name as a string constant.
 */
package tr.gov.dorvonia.beyazmasa;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="tr.gov.dorvonia.beyazmasav2.permission.C2D_MESSAGE";
    }
}
