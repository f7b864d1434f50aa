// Stand-in for the YUV-to-RGB shader loader com.rabbit.yuv2rgb (not on Maven Central). A renderer:
// it keeps the GLSL sources a YUV view draws with, read once from the assets when present
// (shader/yuv.vert, shader/yuv.frag), else the plain YUV420 conversion below.
package com.rabbit.yuv2rgb;

import android.content.res.Resources;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class ShaderManager {
    private static final String VERTEX = "attribute vec4 vPosition;\nattribute vec2 a_texCoord;\n"
            + "varying vec2 tc;\nvoid main() {\n  gl_Position = vPosition;\n  tc = a_texCoord;\n}\n";
    private static final String FRAGMENT = "precision mediump float;\nuniform sampler2D tex_y;\n"
            + "uniform sampler2D tex_u;\nuniform sampler2D tex_v;\nvarying vec2 tc;\nvoid main() {\n"
            + "  float y = texture2D(tex_y, tc).r;\n  float u = texture2D(tex_u, tc).r - 0.5;\n"
            + "  float v = texture2D(tex_v, tc).r - 0.5;\n"
            + "  gl_FragColor = vec4(y + 1.403 * v, y - 0.344 * u - 0.714 * v, y + 1.770 * u, 1.0);\n}\n";

    private static String vertexShader;
    private static String fragmentShader;

    public static synchronized void loadFromFile(Resources res) {
        if (vertexShader != null) {
            return;
        }
        vertexShader = read(res, "shader/yuv.vert", VERTEX);
        fragmentShader = read(res, "shader/yuv.frag", FRAGMENT);
    }

    public static synchronized String getVertexShader() {
        return vertexShader != null ? vertexShader : VERTEX;
    }

    public static synchronized String getFragmentShader() {
        return fragmentShader != null ? fragmentShader : FRAGMENT;
    }

    private static String read(Resources res, String name, String fallback) {
        try (InputStream in = res.getAssets().open(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        } catch (Exception e) {
            return fallback;
        }
    }
}
