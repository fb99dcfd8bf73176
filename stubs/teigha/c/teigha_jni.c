/*
 * Stand-in for the native DWG renderer (libteigha_jni) that can't be had here.
 * It implements the JNI functions of com.opendesign.android.TeighaDWGJni that the project's code
 * calls: open checks that the file exists and remembers it, shapes (markers) are kept in a list
 * with world coordinates, and a 2-D view transform (translate, scale, rotate) maps screen points
 * to world points for screenToWorld and picking. Nothing of the DWG content is read or drawn.
 * Built by the Maven build (pom.xml) into target/native/libteigha_jni.so.
 */
#include <jni.h>
#include <math.h>
#include <stdlib.h>
#include <string.h>

#define PICK_RADIUS 24.0 /* pixels around a shape that pick it */

typedef struct { jint id; double x, y; } Shape;

static char *g_path;                 /* file of the open drawing, NULL when none */
static Shape *g_shapes;
static int g_count, g_cap;
static jint g_nextId = 1;            /* 0 means "no shape" to the callers */
static int g_width, g_height;        /* view size given to createRenderer */
/* world -> screen: sx = a*x + b*y + e, sy = c*x + d*y + f */
static double a = 1, b = 0, c = 0, d = 1, e = 0, f = 0;

static void resetView(void) { a = 1; b = 0; c = 0; d = 1; e = 0; f = 0; }

static void clearDrawing(void) {
    free(g_path); g_path = NULL;
    free(g_shapes); g_shapes = NULL;
    g_count = g_cap = 0;
    resetView();
}

/* Applies a screen-space linear map (m00 m01; m10 m11) about the view centre after the current view. */
static void aboutCentre(double m00, double m01, double m10, double m11) {
    double cx = g_width / 2.0, cy = g_height / 2.0;
    double na = m00 * a + m01 * c, nb = m00 * b + m01 * d;
    double nc = m10 * a + m11 * c, nd = m10 * b + m11 * d;
    double ne = cx + m00 * (e - cx) + m01 * (f - cy);
    double nf = cy + m10 * (e - cx) + m11 * (f - cy);
    a = na; b = nb; c = nc; d = nd; e = ne; f = nf;
}

static void toWorld(double sx, double sy, double *x, double *y) {
    double det = a * d - b * c, u = sx - e, v = sy - f;
    *x = (d * u - b * v) / det;
    *y = (a * v - c * u) / det;
}

static jfloatArray floats(JNIEnv *env, jsize n, const jfloat *v) {
    jfloatArray r = (*env)->NewFloatArray(env, n);
    if (r != NULL) (*env)->SetFloatArrayRegion(env, r, 0, n, v);
    return r;
}

#define JNI(ret, name) JNIEXPORT ret JNICALL Java_com_opendesign_android_TeighaDWGJni_##name

JNI(jboolean, init)(JNIEnv *env, jclass cls) { return JNI_TRUE; }

JNI(jboolean, open)(JNIEnv *env, jclass cls, jstring filePath) {
    /* java.io.File does the check, so the file name is encoded as the Java side wrote it. */
    jclass fileCls = (*env)->FindClass(env, "java/io/File");
    jobject file;
    const char *p;
    clearDrawing();
    if (filePath == NULL || fileCls == NULL) return JNI_FALSE;
    file = (*env)->NewObject(env, fileCls, (*env)->GetMethodID(env, fileCls, "<init>", "(Ljava/lang/String;)V"), filePath);
    if (file == NULL || !(*env)->CallBooleanMethod(env, file, (*env)->GetMethodID(env, fileCls, "isFile", "()Z")))
        return JNI_FALSE;
    p = (*env)->GetStringUTFChars(env, filePath, NULL);
    if (p == NULL) return JNI_FALSE;
    g_path = strdup(p);
    (*env)->ReleaseStringUTFChars(env, filePath, p);
    return JNI_TRUE;
}

JNI(jboolean, close)(JNIEnv *env, jclass cls) { clearDrawing(); return JNI_TRUE; }

JNI(jboolean, finit)(JNIEnv *env, jclass cls) { clearDrawing(); return JNI_TRUE; }

JNI(jboolean, createRenderer)(JNIEnv *env, jclass cls, jint w, jint h) {
    g_width = w; g_height = h;
    return JNI_TRUE;
}

JNI(jboolean, destroyRenderer)(JNIEnv *env, jclass cls) { g_width = g_height = 0; return JNI_TRUE; }

/* Orbiting is 3-D; this 2-D view has nothing to orbit. */
JNI(jboolean, viewOrbit)(JNIEnv *env, jclass cls, jfloat dx, jfloat dy) { return JNI_FALSE; }

JNI(jboolean, viewTranslate)(JNIEnv *env, jclass cls, jfloat dx, jfloat dy) {
    e += dx; f += dy;
    return JNI_TRUE;
}

JNI(jboolean, viewScale)(JNIEnv *env, jclass cls, jfloat factor) {
    if (!(factor > 0)) return JNI_FALSE;
    aboutCentre(factor, 0, 0, factor);
    return JNI_TRUE;
}

JNI(jboolean, viewRotate)(JNIEnv *env, jclass cls, jfloat rad) {
    aboutCentre(cos(rad), -sin(rad), sin(rad), cos(rad));
    return JNI_TRUE;
}

JNI(jfloatArray, screenToWorld)(JNIEnv *env, jclass cls, jfloat sx, jfloat sy) {
    double x, y;
    jfloat r[3];
    toWorld(sx, sy, &x, &y);
    r[0] = (jfloat) x; r[1] = (jfloat) y; r[2] = 0;
    return floats(env, 3, r);
}

/* The drawing's own extents are not known here, so the view goes back to its starting place. */
JNI(jboolean, zoomExtents)(JNIEnv *env, jclass cls) { resetView(); return g_path != NULL; }

JNI(jboolean, viewCanRotate)(JNIEnv *env, jclass cls) { return g_path != NULL; }

/* Returns the id of the shape nearest to the screen point within PICK_RADIUS, else 0. */
JNI(jint, pickShapeByCursor)(JNIEnv *env, jclass cls, jfloat sx, jfloat sy) {
    jint best = 0;
    double bestDist = PICK_RADIUS;
    int i;
    for (i = 0; i < g_count; i++) {
        double px = a * g_shapes[i].x + b * g_shapes[i].y + e;
        double py = c * g_shapes[i].x + d * g_shapes[i].y + f;
        double dist = hypot(px - sx, py - sy);
        if (dist <= bestDist) { bestDist = dist; best = g_shapes[i].id; }
    }
    return best;
}

/* Adds a marker at a world point of the open drawing; returns its id, or 0 with no drawing open. */
JNI(jint, addShape)(JNIEnv *env, jclass cls, jfloat x, jfloat y, jstring text, jstring bitmapPath,
                    jboolean yellow) {
    if (g_path == NULL) return 0;
    if (g_count == g_cap) {
        int cap = g_cap ? g_cap * 2 : 16;
        Shape *s = realloc(g_shapes, cap * sizeof(Shape));
        if (s == NULL) return 0;
        g_shapes = s; g_cap = cap;
    }
    g_shapes[g_count].id = g_nextId++;
    g_shapes[g_count].x = x;
    g_shapes[g_count].y = y;
    return g_shapes[g_count++].id;
}

JNI(jboolean, deleteShape)(JNIEnv *env, jclass cls, jlong id) {
    int i;
    for (i = 0; i < g_count; i++) {
        if (g_shapes[i].id == id) {
            memmove(&g_shapes[i], &g_shapes[i + 1], (g_count - i - 1) * sizeof(Shape));
            g_count--;
            return JNI_TRUE;
        }
    }
    return JNI_FALSE;
}

/* For the stand-in view (TeighaDwgView): the path of the open drawing, or null. */
JNIEXPORT jstring JNICALL Java_com_opendesign_android_TeighaDwgView_openedPath(JNIEnv *env, jclass cls) {
    return g_path ? (*env)->NewStringUTF(env, g_path) : NULL;
}
