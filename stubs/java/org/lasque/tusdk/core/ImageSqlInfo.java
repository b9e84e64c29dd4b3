// Stand-in for the TuSDK camera, album and editor SDK (org.lasque.tusdk), written for this project:
// the record of a picture, here just its path.
package org.lasque.tusdk.core;

public class ImageSqlInfo {
    public String path;
}
