/*
 * Wraps one Gson instance, built once in the constructor, that leaves out every field carrying
 * Exclude or Spring's Autowired. The three interface methods hand straight to it.
 */
package com.talmevio.jira.json;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Gson serializer. Instance of this class can be autowired.
 */
@Service
public class JsonSerializerImpl implements JsonSerializer {

	private final Gson gson;

	public JsonSerializerImpl() {
		// The decision is made per field from its annotations alone, so an injected dependency
		// never ends up in the JSON.
		ExclusionStrategy autowiredSkippingStrategy = new ExclusionStrategy() {

			@Override
			public boolean shouldSkipField(FieldAttributes f) {
				if (f.getAnnotation(Exclude.class) != null)
					return true;

				if (f.getAnnotation(Autowired.class) != null)
					return true;

				return false;
			}

			@Override
			public boolean shouldSkipClass(Class<?> clazz) {
				return false;
			}
		};

		// The same strategy is registered for both directions, so an excluded field is neither
		// written out nor set from incoming JSON.
		this.gson = new GsonBuilder().addDeserializationExclusionStrategy(autowiredSkippingStrategy).addSerializationExclusionStrategy(autowiredSkippingStrategy).create();
	}

	@Override
	public <T> String serialize(T object) {
		return gson.toJson(object);
	}

	@Override
	public <T> T deserialize(Class<T> expectedType, String json) {
		return gson.fromJson(json, expectedType);
	}

	@Override
	public <T> T deserialize(Type expectedType, String json) {
		return gson.fromJson(json, expectedType);
	}

}
