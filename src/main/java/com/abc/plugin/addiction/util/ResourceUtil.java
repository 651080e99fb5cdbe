/*
 * Resolves resource IDs by name at runtime with Resources.getIdentifier in the context's own
 * package, one method per resource type. This lets code reach layouts, strings, drawables and the
 * rest without the generated R class. getIdentifier returns 0 when no resource of that name and
 * type exists, so callers must check for 0 before use.
 */
package com.abc.plugin.addiction.util;

import android.content.Context;

public class ResourceUtil {

	/**
	 * A name such as "foo" resolves to the same ID that R.layout.foo would give in the host
	 * package.
	 */
	public static int getLayoutId(Context context, String layoutName) {
		return context.getResources().getIdentifier(layoutName, "layout",
				context.getPackageName());
	}

	public static int getStringId(Context context, String stringId) {
		return context.getResources().getIdentifier(stringId, "string",
				context.getPackageName());
	}

	public static int getDrawableId(Context context, String imgId) {
		return context.getResources().getIdentifier(imgId, "drawable",
				context.getPackageName());
	}

	public static int getStyleId(Context context, String styleId) {
		return context.getResources().getIdentifier(styleId, "style",
				context.getPackageName());
	}

	public static int getViewId(Context context, String id) {
		return context.getResources().getIdentifier(id, "id",
				context.getPackageName());
	}

	public static int getDimenId(Context context, String dimenId) {
		return context.getResources().getIdentifier(dimenId, "dimen",
				context.getPackageName());
	}

	public static int getColorId(Context context, String colorId) {
		return context.getResources().getIdentifier(colorId, "color",
				context.getPackageName());
	}

	public static int getAnimId(Context context, String animId) {
		return context.getResources().getIdentifier(animId, "anim",
				context.getPackageName());
	}

	public static int getRawId(Context context, String rawId) {
		return context.getResources().getIdentifier(rawId, "raw",
				context.getPackageName());
	}
}
