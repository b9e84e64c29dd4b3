// Stand-in for xUtils 3 (org.xutils), written for this project: the URI and body parameters of a request.
package org.xutils.http;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RequestParams {

    private final String uri;
    private final List<String> names = new ArrayList<>();
    private final List<Object> values = new ArrayList<>();
    private String saveFilePath;

    public RequestParams(String uri) {
        this.uri = uri;
    }

    public String getUri() {
        return uri;
    }

    public void addBodyParameter(String name, String value) {
        names.add(name);
        values.add(value);
    }

    public void addBodyParameter(String name, File file) {
        names.add(name);
        values.add(file);
    }

    /** Names of the body parameters, in the order they were added. */
    public List<String> getParameterNames() {
        return names;
    }

    /** Values (String or File) of the body parameters, in the order they were added. */
    public List<Object> getParameterValues() {
        return values;
    }

    public void setSaveFilePath(String path) {
        this.saveFilePath = path;
    }

    public String getSaveFilePath() {
        return saveFilePath;
    }
}
