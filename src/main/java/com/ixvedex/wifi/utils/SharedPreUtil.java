/*
 * Static wrappers around private-mode SharedPreferences. Overloads without a file name use
 * default_file, a mutable public static that starts as DEFAULT_FILE, so reassigning it redirects
 * every such call. Overloads without a Context go through MyApplication.getInstance(). The generic
 * getValue and setValue pick the typed getter or putter from the runtime type of the default or of
 * the value. Every write uses apply, which returns before the data reaches disk, except
 * setStringValue(Context, String, String), which commits.
 */
package com.ixvedex.wifi.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixvedex.wifi.constant.MyApplication;

import java.util.Set;

public class SharedPreUtil {
    public static String DEFAULT_FILE = ".wifi_cache_data";
    /**
     * Read on each call, not cached, so a change takes effect at once for all default-file
     * helpers.
     */
    public static String default_file = DEFAULT_FILE;


    /**
     * 获取默认文件中的值
     */
    public static int getIntValue(Context context, String key) {
        SharedPreferences setPreferences = context.getSharedPreferences(default_file,
                Context.MODE_PRIVATE);
        // A missing key gives 0, which cannot be told apart from a stored 0.
        return setPreferences.getInt(key, 0);
    }
    public static String getString(String key) {
        SharedPreferences setPreferences = MyApplication.getInstance().getSharedPreferences(default_file,
                Context.MODE_PRIVATE);
        // A missing key gives "".
        return setPreferences.getString(key, "");
    }
    /**
     * 获取默认文件中的值
     */
    public static  String getStringValue(Context context, String key) {
        SharedPreferences setPreferences = context.getSharedPreferences(default_file,
                Context.MODE_PRIVATE);
        return setPreferences.getString(key, "");
    }
    /**
     * 获取默认文件中的值
     */
    public static <T>  T getValue(Context context, String key, T defVal) {
        return getValue(context, default_file, key, defVal);
    }
    /**
     * 删除指定的值
     */
    public static void remove( Context context ,  String key) {
        // Removing a key that is absent is a no-op.
        context.getSharedPreferences(default_file, Context.MODE_PRIVATE).edit().remove(key).apply();
    }
    /**
     * 往默认文件存储值
     */
    public static void setIntValue(Context context, String key, int value) {
        SharedPreferences.Editor mEditor = context.getSharedPreferences(default_file,
                Context.MODE_PRIVATE).edit();
        mEditor.putInt(key, value);
        mEditor.apply();
    }
    /**
     * 往默认文件存储值
     */
    public static void setStringValue(Context context, String key, String value) {
        SharedPreferences.Editor mEditor = context.getSharedPreferences(default_file,
                Context.MODE_PRIVATE).edit();
        mEditor.putString(key, value);
        // commit blocks until the data is written and returns a success flag, which is discarded
        // here.
        mEditor.commit();
    }


    /**
     * 往默认文件存储值
     */
    public static <T> boolean setValue(Context context, String key, T value) {
        return setValue(context, default_file, key, value);
    }
    public static <T> T getValue( String key, T defVal) {
        return getValue(MyApplication.getInstance(), default_file, key, defVal);
    }
    /**
     * 往指定文件存储值
     *
     * @param filename
     *            SharedPreferences文件名称
     * @return 类型受支持并已保存时为 true
     */
    public static<T> boolean setValue(Context context, String filename, String key,
                               T value) {
        SharedPreferences.Editor mEditor = context.getSharedPreferences(filename,
                Context.MODE_PRIVATE).edit();
        // Records whether the value's type was supported; only then is the edit applied.
        boolean runApply = true;
        if (value instanceof String) {
            mEditor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            mEditor.putInt(key, (Integer) value);
        } else if (value instanceof Float) {
            mEditor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            mEditor.putLong(key, (Long) value);
        } else if (value instanceof Boolean) {
            mEditor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Set) {
            // The cast is unchecked, so the elements are assumed to be Strings.
            mEditor.putStringSet(key, (Set<String>) value);
        } else {
            // Null and unsupported types land here and nothing is written. For example,
            // setValue(ctx, "k", 1.5) returns false because 1.5 boxes to Double, not Float.
            runApply = false;
        }
        if (runApply)
            mEditor.apply();
        return runApply;
    }

    /**
     * 获取指定文件中的值
     */
    public static int getIntValue(Context context, String fileName, String key) {
        SharedPreferences setPreferences = context.getSharedPreferences(fileName,
                Context.MODE_PRIVATE);
        return setPreferences.getInt(key, 0);
    }

    /**
     * 获取指定文件中的值
     */
    public static String getStringValue(Context context, String fileName, String key) {
        SharedPreferences setPreferences = context.getSharedPreferences(fileName,
                Context.MODE_PRIVATE);
        return setPreferences.getString(key, "");
    }

    /**
     * 获取指定文件中的值，类型由默认值决定
     */
    public static <T> T getValue(Context context, String fileName, String key, T defVal) {
        SharedPreferences setPreferences = context.getSharedPreferences(fileName,
                Context.MODE_PRIVATE);
        // The default's runtime type chooses the getter. If the stored value has another type,
        // SharedPreferences throws ClassCastException, e.g. when an int key is read with a Long
        // default.
        if (defVal instanceof String) {
            return (T) setPreferences.getString(key, (String) defVal);
        } else if (defVal instanceof Integer) {
            return (T) (Object) setPreferences.getInt(key, (Integer) defVal);
        } else if (defVal instanceof Float) {
            return (T) (Object) setPreferences.getFloat(key, (Float) defVal);
        } else if (defVal instanceof Long) {
            return (T) (Object) setPreferences.getLong(key, (Long) defVal);
        } else if (defVal instanceof Boolean) {
            return (T) (Object) setPreferences.getBoolean(key, (Boolean) defVal);
        } else if (defVal instanceof Set) {
            return (T) (Object) setPreferences.getStringSet(key, (Set<String>) defVal);
        } else {
            // A null default or an unsupported type returns null without reading.
            return null;
        }
    }

    /**
     * 往指定文件存储值
     */
    public static void setIntValue(Context context, String fileName, String key, int value) {
        SharedPreferences.Editor mEditor = context.getSharedPreferences(fileName,
                Context.MODE_PRIVATE).edit();
        mEditor.putInt(key, value);
        mEditor.apply();
    }

    /**
     * 往指定文件存储值
     */
    public static void setStringValue(Context context, String fileName, String key, String value) {
        SharedPreferences.Editor mEditor = context.getSharedPreferences(fileName,
                Context.MODE_PRIVATE).edit();
        mEditor.putString(key, value);
        mEditor.apply();
    }


}
