package unnamed;

import kotlin.jvm.functions.Function2;

/** A drawing layer that can be resized, moved, clipped, filtered and drawn. */
public interface GraphicsLayer {

  void discard();

  void setSize(long size);

  void drawLayer(DrawCanvas canvas, LayerHandle parentLayer);

  void invalidate();

  void setOutlineShape(LayerShape shape, boolean clip);

  /**
   * Sizes, points and positions are all passed as single long values.
   */
  boolean isClipped(long position);

  long updateTransform(long point
  	, boolean safely);

  void drawWith(Function2 block, Thunk drawContent);

  void setTranslation(long size);

  void setColorFilter(LayerColorFilter colorFilter);

  void destroy();
}
