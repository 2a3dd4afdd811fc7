/*
 * Describes a shape as four corner treatments, four corner sizes and four edge treatments, and
 * draws nothing itself. Models are produced by the nested Builder from defaults, from an existing
 * model, or from theme attributes. builderFromAttributesResolved reads the view's shapeAppearance
 * and overlay style ids, and builderFromStyleResolved layers those styles and reads per-corner
 * family and size attributes, each falling back to a shared value. The with methods never change
 * the receiver: they copy it into a Builder, adjust the sizes and build a new model. Treatment and
 * size objects are shared by reference between models and builders.
 */
package shape;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;

import androidx.annotation.NonNull;

import app.styles.Styleable;

/**
 * 形状模型，只描述形状：用四个角的形状、四个角的尺寸和四条边来描述形状。
 */
public class ShapeAppearanceModel {

    /**
     * A relative corner size of one half, held as a single shared instance.
     */
    public static final BaseCornerSize HALF_SIZE = new RelativeCornerSize(0.5f);

    /**
     * Used by withTransformedCornerSizes: it receives one corner's current size and returns the
     * size to use instead, and it is applied to each of the four corners separately.
     */
    public static interface CornerSize {
        @NonNull
        BaseCornerSize transform(@NonNull BaseCornerSize size);
    }

    //哪个角用什么形状
    @NonNull
    CornerTreatment topLeftCorner, topRightCorner, bottomLeftCorner, bottomRightCorner;
    //哪个角的尺寸是多少
    @NonNull
    BaseCornerSize topLeftCornerSize, topRightCornerSize, bottomLeftCornerSize, bottomRightCornerSize;
    //拐角与拐角之间 的边
    @NonNull
    EdgeTreatment topEdge, rightEdge, bottomEdge, leftEdge;

    /**
     * Every corner gets the factory's default treatment with an absolute size of 0, and every edge
     * gets the default edge treatment, which matches a fresh Builder.
     */
    public ShapeAppearanceModel() {
        topLeftCorner = ShapeFactory.createCornerTreatment();
        topRightCorner = ShapeFactory.createCornerTreatment();
        bottomLeftCorner = ShapeFactory.createCornerTreatment();
        bottomRightCorner = ShapeFactory.createCornerTreatment();

        topLeftCornerSize =  new AbsoluteCornerSize(0);
        topRightCornerSize =  new AbsoluteCornerSize(0);
        bottomLeftCornerSize =  new AbsoluteCornerSize(0);
        bottomRightCornerSize = new AbsoluteCornerSize(0);

        topEdge = ShapeFactory.createEdgeTreatment();
        rightEdge = ShapeFactory.createEdgeTreatment();
        bottomEdge = ShapeFactory.createEdgeTreatment();
        leftEdge = ShapeFactory.createEdgeTreatment();
    }


    public static Builder builder() {
        return new Builder();
    }

    public static Builder builderFromStyle(Context context, int shapeDrawableStyleId,
                                           int defaultStyleId) {
        // Passes 0 as the fallback corner size for styles that set no cornerSize.
        return builderFromStyleWithCornerSize(context, shapeDrawableStyleId, defaultStyleId, 0);
    }

    //从资源属性读取
    private static Builder builderFromStyleWithCornerSize(
            Context context,
            int shapeDrawableStyleId,
            int defaultStyleId,
            int defaultCornerSize) {

        // The int default is wrapped as an absolute size before the style is resolved.
        return builderFromStyleResolved(context, shapeDrawableStyleId, defaultStyleId, new AbsoluteCornerSize(defaultCornerSize));
    }

    private static Builder builderFromStyleResolved(
            Context context,
            int shapeDrawableStyleId,
            int defaultStyleId,
            BaseCornerSize defaultCornerSize) {

        // Styles are applied as theme layers: first the shape style, then the overlay on top, so
        // the overlay's value wins wherever both set an attribute. An overlay id of 0 adds no
        // layer.
        context = new ContextThemeWrapper(context, shapeDrawableStyleId);

        if (defaultStyleId != 0) {
            //如果有主题，覆盖在style上
            context = new ContextThemeWrapper(context, defaultStyleId);
        }

        // The TypedArray is recycled in the finally block, even if reading an attribute throws.
        TypedArray a = context.obtainStyledAttributes(Styleable.ShapeAppearance);

        try {
            // Each corner's family resolves in this order: its own attribute, then the shared
            // cornerFamily, then 0. For example, with cornerFamily 1 and only cornerFamilyTopLeft
            // set to 0, top-left gets 0 and the other three corners get 1.
            int cornerFamily = a.getInt(Styleable.ShapeAppearance_cornerFamily, 0);
            int cornerFamilyTopLeft = a.getInt(Styleable.ShapeAppearance_cornerFamilyTopLeft, cornerFamily);
            int cornerFamilyTopRight = a.getInt(Styleable.ShapeAppearance_cornerFamilyTopRight, cornerFamily);
            int cornerFamilyBottomLeft = a.getInt(Styleable.ShapeAppearance_cornerFamilyBottomLeft, cornerFamily);
            int cornerFamilyBottomRight = a.getInt(Styleable.ShapeAppearance_cornerFamilyBottomRight, cornerFamily);

            // Sizes resolve the same way. For example, a shared cornerSize of 8dp with only
            // cornerSizeTopRight set to 50% gives top-right a relative 0.5 and the other three
            // corners 8dp converted to pixels.
            BaseCornerSize cornerSize = resolveCornerSize(a, Styleable.ShapeAppearance_cornerSize, defaultCornerSize);
            BaseCornerSize cornerSizeTopLeft = resolveCornerSize(a, Styleable.ShapeAppearance_cornerSizeTopLeft, cornerSize);
            BaseCornerSize cornerSizeTopRight = resolveCornerSize(a, Styleable.ShapeAppearance_cornerSizeTopRight, cornerSize);
            BaseCornerSize cornerSizeBottomLeft = resolveCornerSize(a, Styleable.ShapeAppearance_cornerSizeBottomLeft, cornerSize);
            BaseCornerSize cornerSizeBottomRight = resolveCornerSize(a, Styleable.ShapeAppearance_cornerSizeBottomRight, cornerSize);

            // Each int-based setter first creates the treatment and then applies the resolved
            // size, so the style's size replaces any size the created treatment carries.
            return new Builder()
                    .setTopLeftCorner(cornerFamilyTopLeft, cornerSizeTopLeft)
                    .setTopRightCorner(cornerFamilyTopRight, cornerSizeTopRight)
                    .setBottomLeftCorner(cornerFamilyBottomLeft, cornerSizeBottomLeft)
                    .setBottomRightCorner(cornerFamilyBottomRight, cornerSizeBottomRight);
        } finally {
            a.recycle();
        }
    }

    /**
     * Entry point for views: resolves shapeAppearance and its overlay from the view's attributes,
     * using a default corner size of 0.
     */
    public static Builder builderFromAttributes(Context context, AttributeSet attrs,
                                                int defStyleAttr, int defStyleRes) {

        return builderFromAttributesWithCornerSize(context, attrs, defStyleAttr, defStyleRes, 0);
    }

    public static Builder builderFromAttributesWithCornerSize(
            Context context,
            AttributeSet attrs,
            int defStyleAttr,
            int defStyleRes,
            int defaultCornerSize) {

        return builderFromAttributesResolved(
                context,
                attrs,
                defStyleAttr,
                defStyleRes,
                new AbsoluteCornerSize(defaultCornerSize));
    }

    public static Builder builderFromAttributesResolved(Context context, AttributeSet attrs,
                                                        int defStyleAttr, int defStyleRes, BaseCornerSize defaultCornerSize) {

        // Only the two style resource ids are read here; when an attribute is absent its id is 0.
        TypedArray a =
                context.obtainStyledAttributes(attrs, Styleable.ShapedView, defStyleAttr, defStyleRes);

        int shapeAppearanceResId = a.getResourceId(Styleable.ShapedView_shapeAppearance, 0);
        int shapeAppearanceOverlayResId = a.getResourceId(Styleable.ShapedView_shapeAppearanceOverlay, 0);

        // Recycled before the style lookup, which obtains its own TypedArray.
        a.recycle();

        return builderFromStyleResolved(
                context, shapeAppearanceResId, shapeAppearanceOverlayResId, defaultCornerSize);
    }

    // 尺寸值按像素处理，分数值按相对尺寸处理，其余用默认值
    private static BaseCornerSize resolveCornerSize(
            TypedArray a, int index, BaseCornerSize defaultValue) {
        // peekValue returns null for an absent attribute, so unset attributes fall back to the
        // caller's default.
        TypedValue value = a.peekValue(index);
        if (value == null) {
            return defaultValue;
        }

        // Dimensions are converted to whole pixels with the display metrics; for example, 4dp at a
        // density of 2.0 yields 8 pixels.
        if (value.type == TypedValue.TYPE_DIMENSION) {
            return new AbsoluteCornerSize(
                    TypedValue.complexToDimensionPixelSize(value.data, a.getResources().getDisplayMetrics()));
        } else if (value.type == TypedValue.TYPE_FRACTION) {
            // Fractions become relative sizes. A base and a parent base of 1 keep the raw value,
            // so both 50% and 50%p become 0.5.
            return new RelativeCornerSize(value.getFraction(1.0f, 1.0f));
        }
        // Any other value type also uses the default.
        return defaultValue;
    }

    // Getters

    @NonNull
    public EdgeTreatment getBottomEdge() {
        return bottomEdge;
    }

    @NonNull
    public CornerTreatment getBottomRightCorner() {
        return bottomRightCorner;
    }

    @NonNull
    public BaseCornerSize getBottomRightCornerSize() {
        return bottomRightCornerSize;
    }

    @NonNull
    public CornerTreatment getBottomLeftCorner() {
        return bottomLeftCorner;
    }

    @NonNull
    public BaseCornerSize getBottomLeftCornerSize() {
        return bottomLeftCornerSize;
    }

    @NonNull
    public EdgeTreatment getLeftEdge() {
        return leftEdge;
    }

    @NonNull
    public EdgeTreatment getRightEdge() {
        return rightEdge;
    }

    @NonNull
    public EdgeTreatment getTopEdge() {
        return topEdge;
    }

    @NonNull
    public CornerTreatment getTopLeftCorner() {
        return topLeftCorner;
    }

    @NonNull
    public BaseCornerSize getTopLeftCornerSize() {
        return topLeftCornerSize;
    }

    @NonNull
    public CornerTreatment getTopRightCorner() {
        return topRightCorner;
    }

    @NonNull
    public BaseCornerSize getTopRightCornerSize() {
        return topRightCornerSize;
    }

    public boolean isRoundRect(@NonNull RectF bounds) {
        // Edges must be exactly the base EdgeTreatment class, and subclasses fail this test,
        // whereas the corner check below accepts subclasses of RoundedCornerTreatment.
        boolean hasEdges =
                leftEdge.getClass().equals(EdgeTreatment.class)
                        && rightEdge.getClass().equals(EdgeTreatment.class)
                        && topEdge.getClass().equals(EdgeTreatment.class)
                        && bottomEdge.getClass().equals(EdgeTreatment.class);
        // Relative sizes depend on the bounds, so the same model can pass for one rectangle and
        // fail for another. The comparison uses exact float equality against the top-left size.
        float leftTopCornerSize = topLeftCornerSize.getCornerSize(bounds);
        boolean hasEqualCornerSizes =
                topRightCornerSize.getCornerSize(bounds) == leftTopCornerSize
                        && bottomRightCornerSize.getCornerSize(bounds) == leftTopCornerSize
                        && bottomLeftCornerSize.getCornerSize(bounds) == leftTopCornerSize;
        boolean hasRoundedCorners =
                topRightCorner instanceof RoundedCornerTreatment
                        && topLeftCorner instanceof RoundedCornerTreatment
                        && bottomLeftCorner instanceof RoundedCornerTreatment
                        && bottomRightCorner instanceof RoundedCornerTreatment;
        return hasEdges && hasEqualCornerSizes && hasRoundedCorners;
    }


    public Builder toBuilder() {
        // The new builder holds the same treatment and size references, so the model it builds
        // shares those objects with this one.
        return new Builder(this);
    }

    /**
     * 把四个角的尺寸都设为给定值，返回新的 {@link ShapeAppearanceModel}。
     */
    public ShapeAppearanceModel withCornerSize(float cornerSize) {
        // The float is wrapped as an absolute size for all four corners; treatments and edges are
        // kept.
        return toBuilder().setAllCornerSizes(cornerSize).build();
    }

    public ShapeAppearanceModel withCornerSize(@NonNull BaseCornerSize cornerSize) {
        return toBuilder().setAllCornerSizes(cornerSize).build();
    }

    //上下左右4个角。可以整个对那4个角的尺寸进行调整。
    public ShapeAppearanceModel withTransformedCornerSizes(@NonNull CornerSize cornerSizeTransform) {

            // Each corner is transformed from its own current size; for example, a transform that
            // halves absolute sizes turns corners of 16 and 4 into 8 and 2.
            return toBuilder()
                    .setTopLeftCornerSize(cornerSizeTransform.transform(getTopLeftCornerSize()))
                    .setTopRightCornerSize(cornerSizeTransform.transform(getTopRightCornerSize()))
                    .setBottomLeftCornerSize(cornerSizeTransform.transform(getBottomLeftCornerSize()))
                    .setBottomRightCornerSize(cornerSizeTransform.transform(getBottomRightCornerSize()))
                    .build();
    }

    /**
     * Private, so models outside this class come only from Builder.build or the no-argument
     * constructor.
     */
    private ShapeAppearanceModel(@NonNull Builder builder) {
        topLeftCorner = builder.topLeftCorner;
        topRightCorner = builder.topRightCorner;
        bottomLeftCorner = builder.bottomLeftCorner;
        bottomRightCorner = builder.bottomRightCorner;
        topLeftCornerSize = builder.topLeftCornerSize;
        topRightCornerSize = builder.topRightCornerSize;
        bottomLeftCornerSize = builder.bottomLeftCornerSize;
        bottomRightCornerSize = builder.bottomRightCornerSize;
        topEdge = builder.topEdge;
        rightEdge = builder.rightEdge;
        bottomEdge = builder.bottomEdge;
        leftEdge = builder.leftEdge;
    }

    /**
     * A builder class for {@link ShapeAppearanceModel}. Uses the same defaults as {@link
     * ShapeAppearanceModel}.
     */
    public static final class Builder {

        @NonNull
        private CornerTreatment topLeftCorner, topRightCorner, bottomLeftCorner, bottomRightCorner;
        @NonNull
        private BaseCornerSize topLeftCornerSize, topRightCornerSize, bottomLeftCornerSize,
                bottomRightCornerSize;
        @NonNull
        private EdgeTreatment topEdge, rightEdge, bottomEdge, leftEdge;

        /**
         * Uses the same defaults as the model's no-argument constructor.
         */
        public Builder() {
            topLeftCorner = ShapeFactory.createCornerTreatment();
            topRightCorner = ShapeFactory.createCornerTreatment();
            bottomLeftCorner = ShapeFactory.createCornerTreatment();
            bottomRightCorner = ShapeFactory.createCornerTreatment();

            topLeftCornerSize =  new AbsoluteCornerSize(0);
            topRightCornerSize =  new AbsoluteCornerSize(0);
            bottomLeftCornerSize =  new AbsoluteCornerSize(0);
            bottomRightCornerSize = new AbsoluteCornerSize(0);

            topEdge = ShapeFactory.createEdgeTreatment();
            rightEdge = ShapeFactory.createEdgeTreatment();
            bottomEdge = ShapeFactory.createEdgeTreatment();
            leftEdge = ShapeFactory.createEdgeTreatment();
        }

        /**
         * Later setters replace only the builder's own fields, so they never change the source
         * model.
         */
        public Builder(@NonNull ShapeAppearanceModel other) {
            topLeftCorner = other.topLeftCorner;
            topRightCorner = other.topRightCorner;
            bottomLeftCorner = other.bottomLeftCorner;
            bottomRightCorner = other.bottomRightCorner;
            topLeftCornerSize = other.topLeftCornerSize;
            topRightCornerSize = other.topRightCornerSize;
            bottomLeftCornerSize = other.bottomLeftCornerSize;
            bottomRightCornerSize = other.bottomRightCornerSize;
            topEdge = other.topEdge;
            rightEdge = other.rightEdge;
            bottomEdge = other.bottomEdge;
            leftEdge = other.leftEdge;
        }

        /**
         * Return how big a given corner treatment is considered.
         *
         * <p>Custom {@link CornerTreatment} instances may not have a size equivalent, in which case
         * this method will return {@code -1}.
         */
        private static float sizeOf(CornerTreatment cornerTreatment) {
            // Reads the size that a rounded or cut treatment carries. Every other treatment yields
            // -1, which the corner setters treat as having no size.
            if (cornerTreatment instanceof RoundedCornerTreatment) {
                return ((RoundedCornerTreatment) cornerTreatment).size;
            } else if (cornerTreatment instanceof CutCornerTreatment) {
                return ((CutCornerTreatment) cornerTreatment).size;
            }

            return -1;
        }

        /**
         * 设置左上角的尺寸。
         */
        @NonNull
        public Builder setTopLeftCornerSize(float topLeftCornerSize) {
            // A float size is always stored as an absolute size.
            this.topLeftCornerSize = new AbsoluteCornerSize(topLeftCornerSize);
            return this;
        }

        @NonNull
        public Builder setTopLeftCornerSize(@NonNull BaseCornerSize cornerSize) {
            this.topLeftCornerSize = cornerSize;
            return this;
        }

        /**
         * Set the top right corner to the given {@link CornerTreatment} type with the given corner
         * size.
         */
        @NonNull
        public Builder setTopRightCorner(int cornerFamily,
                                         @NonNull BaseCornerSize cornerSize) {
            // The treatment is set first and the explicit size second, so the given size overrides
            // any size taken from the treatment through sizeOf.
            return setTopRightCorner(ShapeFactory.createCornerTreatment(cornerFamily))
                    .setTopRightCornerSize(cornerSize);
        }

        /**
         * Sets the top right corner to the given {@link CornerTreatment}, and its size when the
         * treatment has one.
         */
        @NonNull
        public Builder setTopRightCorner(@NonNull CornerTreatment topRightCorner) {
            this.topRightCorner = topRightCorner;

            // A treatment that carries a size replaces any top-right size set earlier. A treatment
            // whose own size is exactly -1 cannot be told apart from one without a size, so it
            // leaves the size unchanged.
            float size = sizeOf(this.topRightCorner);
            if (size != -1) {
                setTopRightCornerSize(size);
            }

            return this;
        }

        /**
         * 设置右上角的尺寸。
         */
        @NonNull
        public Builder setTopRightCornerSize(float topRightCornerSize) {
            this.topRightCornerSize = new AbsoluteCornerSize(topRightCornerSize);
            return this;
        }

        @NonNull
        public Builder setTopRightCornerSize(@NonNull BaseCornerSize cornerSize) {
            this.topRightCornerSize = cornerSize;
            return this;
        }

        @NonNull
        public ShapeAppearanceModel build() {
            // The model copies this builder's references, so the builder can keep being changed
            // and reused without altering models already built.
            return new ShapeAppearanceModel(this);
        }

        /**
         * Sets all four corner sizes to the given value.
         */
        @NonNull
        public Builder setAllCornerSizes(float cornerSize) {
            // Each call sets only its own corner, so the order of the calls does not change the
            // result.
            return setTopLeftCornerSize(cornerSize)
                    .setTopRightCornerSize(cornerSize)
                    .setBottomRightCornerSize(cornerSize)
                    .setBottomLeftCornerSize(cornerSize);
        }


        @NonNull
        public Builder setAllCornerSizes(@NonNull BaseCornerSize cornerSize) {
            // The same BaseCornerSize instance is stored for all four corners.
            return setTopLeftCornerSize(cornerSize)
                    .setTopRightCornerSize(cornerSize)
                    .setBottomLeftCornerSize(cornerSize)
                    .setBottomRightCornerSize(cornerSize);
        }

        @NonNull
        public Builder setBottomRightCorner(
                int cornerFamily, @NonNull BaseCornerSize cornerSize) {
            // As with the top-right corner, the treatment is set first and the given size then
            // wins.
            return setBottomRightCorner(ShapeFactory.createCornerTreatment(cornerFamily))
                    .setBottomRightCornerSize(cornerSize);
        }


        @NonNull
        public Builder setBottomRightCorner(@NonNull CornerTreatment bottomRightCorner) {
            this.bottomRightCorner = bottomRightCorner;
            // The same rule as for the top-right corner: a treatment that carries a size resets
            // the bottom-right size to it.
            float size = sizeOf(this.bottomRightCorner);
            if (size != -1) {
                setBottomRightCornerSize(size);
            }

            return this;
        }

        /**
         * 设置右下角的尺寸。
         */
        @NonNull
        public Builder setBottomRightCornerSize(float bottomRightCornerSize) {
            this.bottomRightCornerSize = new AbsoluteCornerSize(bottomRightCornerSize);
            return this;
        }

        @NonNull
        public Builder setBottomRightCornerSize(@NonNull BaseCornerSize cornerSize) {
            this.bottomRightCornerSize = cornerSize;
            return this;
        }

        /**
         * Set the bottom left corner to the given {@code int} constant, with the given corner size.
         */
        @NonNull
        public Builder setBottomLeftCorner(
                int cornerFamily, @NonNull BaseCornerSize cornerSize) {
            // The treatment is set first and the given size then replaces any size it carried.
            return setBottomLeftCorner(ShapeFactory.createCornerTreatment(cornerFamily))
                    .setBottomLeftCornerSize(cornerSize);
        }

        @NonNull
        public Builder setBottomLeftCorner(@NonNull CornerTreatment bottomLeftCorner) {
            this.bottomLeftCorner = bottomLeftCorner;
            // A bottom-left treatment that carries a size resets the bottom-left size.
            float size = sizeOf(this.bottomLeftCorner);
            if (size != -1) {
                setBottomLeftCornerSize(size);
            }
            return this;
        }

        /**
         * 设置左下角的尺寸。
         */
        @NonNull
        public Builder setBottomLeftCornerSize(float bottomLeftCornerSize) {
            this.bottomLeftCornerSize = new AbsoluteCornerSize(bottomLeftCornerSize);
            return this;
        }

        @NonNull
        public Builder setBottomLeftCornerSize(@NonNull BaseCornerSize cornerSize) {
            this.bottomLeftCornerSize = cornerSize;
            return this;
        }

        /**
         * Set the top left corner to the given {@code int} constant, with the given corner size.
         */
        @NonNull
        public Builder setTopLeftCorner(
                int cornerFamily, @NonNull BaseCornerSize cornerSize) {
            // The treatment is set first and the given size then replaces any size it carried.
            return setTopLeftCorner(ShapeFactory.createCornerTreatment(cornerFamily))
                    .setTopLeftCornerSize(cornerSize);
        }


        @NonNull
        public Builder setTopLeftCorner(@NonNull CornerTreatment topLeftCorner) {
            this.topLeftCorner = topLeftCorner;
            // A top-left treatment that carries a size resets the top-left size; otherwise the
            // earlier size is kept.
            float size = sizeOf(this.topLeftCorner);
            if (size != -1) {
                setTopLeftCornerSize(size);
            }
            return this;
        }

    }

}
