// Stand-in for the Matisse library (com.zhihu.matisse.engine.impl.GlideEngine): holds only the members the app calls.
package com.zhihu.matisse.engine.impl;

/**
 * The thumbnail loader Matisse's grid would use. The stand-in picker draws no grid, so this
 * engine is only passed through.
 */
public class GlideEngine {
}
