/*
 * Contract for turning objects into JSON text and back, by Class or by reflective Type.
 */
package com.talmevio.jira.json;

import java.lang.reflect.Type;

public interface JsonSerializer {

	<T> String serialize(T object);

	<T> T deserialize(Class<T> expectedType, String json);

	<T> T deserialize(Type expectedType, String json);

}
