// Part of the backend replacement (a stand-in for the app's unreachable server) in stubs/.
package backend;

public interface Endpoint {
    /** Returns a Gson JsonElement (sent as JSON) or a String (sent as an HTML page). */
    Object handle(Request req) throws Exception;
}
