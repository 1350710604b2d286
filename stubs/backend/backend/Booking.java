package backend;

/** The backend stand-in's routes for one feature of the app (filled by that feature). */
final class Booking {
    private Booking() {
    }

    static void install(BackendServer server) {
    }
}
