// Part of the backend replacement (a stand-in for the app's unreachable server) in stubs/.
package backend;

public class Upload {
    private final String field;
    private final String filename;
    private final byte[] bytes;

    public Upload(String field, String filename, byte[] bytes) {
        this.field = field;
        this.filename = filename;
        this.bytes = bytes;
    }

    public String field() {
        return field;
    }

    public String filename() {
        return filename;
    }

    public byte[] bytes() {
        return bytes;
    }
}
