/*
 * Maps flat XML to plain Java objects and back by reflection, pairing element names with field
 * names and calling the matching getX or setX methods. xmlToModel builds a pull parser over the
 * string, and justXmlToModel walks its events. actionClass reads the text of elements that name a
 * field, and transformValue converts it to the setter's parameter type. modelToXml reverses this
 * with getters, writing one element per field found in the class and its superclasses.
 */
package com.ralmenix.vdoortr.utils;

import android.text.TextUtils;

import java.io.IOException;
import java.io.StringReader;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * @类名: XmlTools
 * @描述: Xml解析工具
 */
public class XmlTools {

    /**
     * 将XML数据转换成Model
     */
    public static <T> T xmlToModel(String xmlStr, Class<T> clazz) {
        // An exception from parsing, instantiating the model, converting a value or invoking a
        // setter makes the whole result null.
        try {
            XmlPullParser xmlParser = XmlPullParserFactory.newInstance().newPullParser();
            xmlParser.setInput(new StringReader(xmlStr));
            return justXmlToModel(xmlParser, clazz);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 将Model转换成XML数据
     */
    public static String modelToXml(Object object) {
        // The output has no root element or declaration, only sibling elements with subclass
        // fields first. If an exception occurs, the text built so far is returned.
        String xmlStr = "";
        try {
            List<Method> methodList = getAllMethod(object.getClass());
            List<Field> fieldList = getAllField(object.getClass());

            for (Field field : fieldList) {
                String filedName = field.getName();
                // Only get-prefixed getters match, so a field reached only by an is-style getter,
                // or with no getter, is left out.
                String methodName = "get" + filedName.substring(0, 1).toUpperCase() + filedName.substring(1);
                for (Method method : methodList) {
                    if (methodName.equals(method.getName())) {
                        // String.valueOf turns null into the text null, and htmlEncode escapes
                        // markup: field name with value A&B gives <name>A&amp;B</name>.
                        String appendStr = "<" + filedName + ">" + TextUtils.htmlEncode(String.valueOf(method.invoke(object))) + "</" + filedName + ">";
                        xmlStr += appendStr;
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return xmlStr;
    }

    private static <T> T justXmlToModel(XmlPullParser xmlParser, Class<T> clazz) throws XmlPullParserException, IOException, InstantiationException, IllegalAccessException, InvocationTargetException {
        Class c = clazz;
        // Class.newInstance needs an accessible no-argument constructor; otherwise it throws and
        // xmlToModel returns null.
        T model = (T) c.newInstance();

        List<Method> methodList = getAllMethod(c);

        boolean eof = false;
        int eventType = xmlParser.getEventType();
        while (!eof) {
            switch (eventType) {
                case XmlPullParser.START_DOCUMENT:

                    break;
                case XmlPullParser.END_DOCUMENT:
                    eof = true;
                    break;
                case XmlPullParser.START_TAG:
                    // Element depth is ignored: an element anywhere whose name equals a field is
                    // applied, and a later one with the same name overwrites the earlier value.
                    String filedName = xmlParser.getName();
                    String value = actionClass(xmlParser, c);
                    // Empty text, or an element naming no field, skips the setter, so the field
                    // keeps its constructed value.
                    if (!TextUtils.isEmpty(value)) {
                        String methodName = "set" + filedName.substring(0, 1).toUpperCase() + filedName.substring(1);
                        for (Method method : methodList) {
                            // The loop does not stop at a match, so each same-named setter in the
                            // hierarchy is invoked with the value converted to its own first
                            // parameter type.
                            if (method.getName().equals(methodName)) {
                                Class[] parameters = method.getParameterTypes();
                                if (parameters.length > 0) {
                                    //类型转换
                                    Object finalValue = transformValue(value, parameters[0]);
                                    method.invoke(model, finalValue);
                                }
                            }
                        }
                    }
                    break;
                case XmlPullParser.END_TAG:
                    break;
                case XmlPullParser.TEXT:
                    break;
            }
            // After nextText the parser sits on the element's end tag, so next moves past it; for
            // elements naming no field it steps into their content.
            eventType = xmlParser.next();
        }
        return model;
    }

    private static String actionClass(XmlPullParser xmlParser, Class clazz) throws IllegalAccessException, InstantiationException, IOException, XmlPullParserException {
        String fieldName = xmlParser.getName();
        List<Field> fieldList = getAllField(clazz);
        for (Field f : fieldList) {
            f.setAccessible(true);
            if (fieldName.equals(f.getName())) {
                // nextText requires text-only content; a child element inside a matching element
                // makes it throw, and the parse fails.
                return xmlParser.nextText();
            }
        }

        // An empty string marks an element with no matching field; its text is not consumed here.
        return "";
    }

    /**
     * 得到该类的全部变量
     */
    private static List<Field> getAllField(Class clazz) {
        // Collects the class's declared fields, then each superclass's up to Object. A field
        // shadowed in a subclass appears twice, so modelToXml writes its element twice.
        List<Field> list = new ArrayList<>();
        while (clazz != null) {
            Field[] fields = clazz.getDeclaredFields();
            list.addAll(Arrays.asList(fields));
            clazz = clazz.getSuperclass();
        }
        return list;
    }

    /**
     * 得到所有的方法
     */
    private static List<Method> getAllMethod(Class clazz) {
        // Includes private and inherited methods with the subclass's first, so an overriding
        // getter is found before the one it overrides.
        List<Method> list = new ArrayList<>();

        while (clazz != null) {
            Method[] methods = clazz.getDeclaredMethods();
            list.addAll(Arrays.asList(methods));
            clazz = clazz.getSuperclass();
        }

        return list;
    }

    private static <T> T transformValue(String value, Class clazz) {
        // Converts only to String, float, int, double and long; boxed types, boolean and others
        // receive the raw string, which a non-String setter rejects. Example: "12" for an int
        // setter becomes Integer 12, which invoke unboxes, while "abc" throws
        // NumberFormatException.
        if (clazz.getName().equals(String.class.getName())) {
            return (T) value;
        } else if (clazz.getName().equals(float.class.getName())) {
            return (T) Float.valueOf(value);
        } else if (clazz.getName().equals(int.class.getName())) {
            return (T) Integer.valueOf(value);
        } else if (clazz.getName().equals(double.class.getName())) {
            return (T) Double.valueOf(value);
        } else if (clazz.getName().equals(long.class.getName())) {
            return (T) Long.valueOf(value);
        }
        return (T) value;
    }
}
