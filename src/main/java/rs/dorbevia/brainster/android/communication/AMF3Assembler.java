/*
 * Turns a message into AMF3 bytes and back, using the Flex serialization library with a per-thread
 * serialization context. Encoding and decoding both go through FieldProxy, which lets plain public
 * fields act as properties, so message classes need no getters or setters. Any failure in either
 * direction yields null rather than an exception.
 */
package rs.dorbevia.brainster.android.communication;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import flex.messaging.io.BeanProxy;
import flex.messaging.io.PropertyProxyRegistry;
import flex.messaging.io.SerializationContext;
import flex.messaging.io.TypeMarshallingContext;
import flex.messaging.io.amf.Amf3Input;
import flex.messaging.io.amf.Amf3Output;
import flex.messaging.validators.ClassDeserializationValidator;

/**
 * Codes one message as one AMF3 object, the class alias being the class name. Objects travel as
 * their public fields, so a field with a setter but no getter is sent too.
 */
public class AMF3Assembler implements MessageAssambler {

	static {
		// Registered once, when the class loads, in the library's shared registry.
		PropertyProxyRegistry.getRegistry().register(Object.class, new FieldProxy());
	}

	/**
	 * One context per thread, built the first time that thread uses it.
	 */
	private final ThreadLocal<SerializationContext> contexts = new ThreadLocal<SerializationContext>() {
		@Override
		protected SerializationContext initialValue() {
			SerializationContext context = new SerializationContext();
			context.legacyCollection = true;
			ClassDeserializationValidator validator = new ClassDeserializationValidator();
			// Decoding accepts class names under rs.selvavik; the pattern is a regex matched
			// against the name.
			validator.addAllowClassPattern("rs\\.selvavik\\..*");
			context.setDeserializationValidator(validator);
			return context;
		}
	};

	private SerializationContext context() {
		SerializationContext context = contexts.get();
		// Also installed as the thread's current context, which library code looks up by itself
		// during reading and writing.
		SerializationContext.setSerializationContext(context);
		return context;
	}

	@Override
	public byte[] codeMessage(Object message) {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			// A fresh output for each message, so its reference tables never point into an earlier
			// message.
			Amf3Output output = new Amf3Output(context());
			output.setOutputStream(bytes);
			output.writeObject(message);
			output.flush();
			return bytes.toByteArray();
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	public Object decodeMessage(byte[] message) {
		try {
			Amf3Input input = new Amf3Input(context());
			input.setInputStream(new ByteArrayInputStream(message));
			return input.readObject();
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * A bean's properties plus its public instance fields, which are read and written directly.
	 */
	static class FieldProxy extends BeanProxy {

		private static Field field(Object instance, String name) {
			try {
				Field field = instance.getClass().getField(name);
				// A static field returns null here, so it falls back to the bean lookup and is
				// never sent as data.
				return Modifier.isStatic(field.getModifiers()) ? null : field;
			} catch (NoSuchFieldException e) {
				return null;
			}
		}

		@Override
		public List getPropertyNames(Object instance) {
			// Bean property names come first, and a public field with the same name as a property
			// is listed once.
			List<String> names = new ArrayList<String>(super.getPropertyNames(instance));
			for (Field field : instance.getClass().getFields())
				if (!Modifier.isStatic(field.getModifiers()) && !names.contains(field.getName()))
					names.add(field.getName());
			return names;
		}

		@Override
		public Class getType(Object instance, String name) {
			Field field = field(instance, name);
			return field == null ? super.getType(instance, name) : field.getType();
		}

		@Override
		public Object getValue(Object instance, String name) {
			Field field = field(instance, name);
			if (field == null)
				return super.getValue(instance, name);
			try {
				return field.get(instance);
			} catch (IllegalAccessException e) {
				return null;
			}
		}

		@Override
		public void setValue(Object instance, String name, Object value) {
			Field field = field(instance, name);
			if (field == null) {
				super.setValue(instance, name, value);
				return;
			}
			try {
				// The decoded value is converted to the field's type first, because Field.set
				// would throw IllegalArgumentException for, say, a Double given to an int field.
				field.set(instance, TypeMarshallingContext.getTypeMarshaller().convert(value, field.getType()));
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}

		@Override
		public boolean isWriteOnly(Object instance, String name) {
			// A public field always counts as readable, whatever accessors it has.
			return field(instance, name) == null && super.isWriteOnly(instance, name);
		}
	}
}
