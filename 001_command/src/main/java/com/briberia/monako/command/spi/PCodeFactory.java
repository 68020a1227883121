/*
 * Creates pcode objects as dynamic proxies of dictionary interfaces. Each interface is read once
 * into a Definition, cached by class, which checks the constants and binds each of the interface's
 * own abstract methods to an argument index, so a bad interface fails at its first newPCode rather
 * than at a later call. Each proxy gets its own Handler holding one value per argument: setters
 * store through PCodeCodec.fromJava, getters read through toJava, and getBinary and setBinary
 * encode and decode the whole array. Equality and hashing follow the interface and the values.
 */
package com.briberia.monako.command.spi;

import com.briberia.monako.command.PCode;
import com.briberia.monako.command.dictionary.ArgumentSignature;
import com.briberia.monako.command.dictionary.PCodeHelper;
import com.briberia.monako.command.dictionary.UnknownOpcodeException;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.io.FileUtils;

/**
 * Builds pcodes from the interfaces of the dictionary. Each interface declares OPCODE_CLASS,
 * OPCODE_ID, OPCODE_LITERAL and ARGS_SIGNATURES; its getters and setters are bound to the argument
 * whose literal has the same letters (case and underscores aside), or those letters followed by
 * "id", or the argument an entry "Accessor=literal" of the interface's optional ACCESSOR_ALIASES
 * names. A setter taking an enum stores the enum's getValue(); a getter returning an enum converts
 * through its static getInstance(byte). A getter named getUnsignedX gives X as unsigned.
 */
public final class PCodeFactory {

    /** An empty script. */
    public static final PCode[] EMPTY_BINARY = new PCode[0];

    /** Largest binary script file loadBinary accepts. */
    public static final long MAX_BINARY_SIZE = 1024 * 1024;

    private static final PCodeFactory INSTANCE = new PCodeFactory();

    /**
     * Definitions by interface, shared by all callers; every access goes through the synchronized
     * getDefinition.
     */
    private final Map<Class<?>, Definition> definitions = new HashMap<Class<?>, Definition>();

    private PCodeFactory() {
    }

    public static PCodeFactory getInstance() {
        return INSTANCE;
    }

    /**
     * @param pcodeInterface
     *            a pcode interface of the dictionary
     * @return a new pcode of that interface, all arguments zero (empty strings)
     * @throws InvalidCommandClassInterface
     *             if the class is no valid pcode interface
     */
    public PCode newPCode(Class<?> pcodeInterface) throws InvalidCommandClassInterface {
        // Getting the Definition first makes an invalid interface throw here. The proxy is made in
        // the interface's own class loader and implements only that interface.
        Definition definition = getDefinition(pcodeInterface);
        return (PCode) Proxy.newProxyInstance(pcodeInterface.getClassLoader(), new Class<?>[] { pcodeInterface },
                new Handler(definition));
    }

    /**
     * Loads a binary script file, as written by the shell's OPEN/CLOSE.
     */
    public PCode[] loadBinary(String fileName) throws BinaryMaximumSizeException, UnknownOpcodeException,
            ParsingErrorException, IOException {
        File file = new File(fileName);
        // The size is checked before anything is read; File.length gives 0 for a missing file,
        // which then fails in the read with an IOException.
        if (file.length() > MAX_BINARY_SIZE) {
            throw new BinaryMaximumSizeException(fileName + " is larger than " + MAX_BINARY_SIZE + " bytes");
        }
        // The whole file is read into memory, and PCodeHelper.reverseBinary turns its bytes into
        // pcodes.
        return PCodeHelper.reverseBinary(ByteBuffer.wrap(FileUtils.readFileToByteArray(file)));
    }

    /**
     * Builds a Definition at most once per interface; a failed build throws and caches nothing, so
     * a later call tries again.
     */
    private synchronized Definition getDefinition(Class<?> pcodeInterface) {
        Definition definition = definitions.get(pcodeInterface);
        if (definition == null) {
            definition = new Definition(pcodeInterface);
            definitions.put(pcodeInterface, definition);
        }
        return definition;
    }

    /**
     * Normalises names for matching: DESTINATION_SLOT_ID and DestinationSlotId both become
     * destinationslotid.
     */
    private static String letters(String name) {
        return name.replace("_", "").toLowerCase();
    }

    /** What a method of a pcode interface does. */
    private static final class Accessor {
        /**
         * Position of the bound argument in ARGS_SIGNATURES and in the Handler's values.
         */
        final int index;
        final boolean setter;
        /**
         * True only for getters named getUnsigned..., whose value is masked to its stored width.
         */
        final boolean unsigned;

        Accessor(int index, boolean setter, boolean unsigned) {
            this.index = index;
            this.setter = setter;
            this.unsigned = unsigned;
        }
    }

    /** The constants of a pcode interface and the binding of its methods. */
    private static final class Definition {
        final Class<?> type;
        final byte opcodeClass;
        final byte opcodeId;
        final String literal;
        final ArgumentSignature[] signatures;
        /**
         * Filled once in the constructor and only read afterwards, by every Handler of this
         * interface.
         */
        final Map<Method, Accessor> accessors = new HashMap<Method, Accessor>();
        /**
         * Normalised accessor name to normalised argument literal, from ACCESSOR_ALIASES;
         * consulted only while binding.
         */
        final Map<String, String> aliases = new HashMap<String, String>();

        Definition(Class<?> type) {
            if (!type.isInterface() || !PCode.class.isAssignableFrom(type)) {
                throw new InvalidCommandClassInterface(type.getName() + " is not a PCode interface");
            }
            this.type = type;
            try {
                // Each constant is read as a public static field; a missing field, a null or a
                // value of another type all end as InvalidCommandClassInterface.
                opcodeClass = ((Byte) constant(type, "OPCODE_CLASS")).byteValue();
                opcodeId = ((Byte) constant(type, "OPCODE_ID")).byteValue();
                literal = (String) constant(type, "OPCODE_LITERAL");
                signatures = (ArgumentSignature[]) constant(type, "ARGS_SIGNATURES");
            } catch (Exception e) {
                throw new InvalidCommandClassInterface(type.getName() + " lacks the pcode constants", e);
            }
            try {
                // ACCESSOR_ALIASES is optional. Each entry is split on =, and an entry without one
                // fails with an index error reported as bad aliases; both sides are normalised, so
                // "Slot=destination_slot_id" binds getSlot and setSlot to destination_slot_id.
                for (String alias : (String[]) constant(type, "ACCESSOR_ALIASES")) {
                    String[] pair = alias.split("=");
                    aliases.put(letters(pair[0]), letters(pair[1]));
                }
            } catch (NoSuchFieldException e) {
                // no aliases
            } catch (Exception e) {
                throw new InvalidCommandClassInterface(type.getName() + " has bad ACCESSOR_ALIASES", e);
            }
            for (Method method : type.getMethods()) {
                // Methods declared by PCode itself are answered by name in Handler.invoke, and
                // static and default methods are left unbound; every other method must bind, or
                // the whole interface is refused.
                if (method.getDeclaringClass() == PCode.class || Modifier.isStatic(method.getModifiers())
                        || method.isDefault()) {
                    continue;
                }
                Accessor accessor = bind(method);
                if (accessor == null) {
                    throw new InvalidCommandClassInterface(type.getName() + "." + method.getName()
                            + " matches no argument");
                }
                accessors.put(method, accessor);
            }
        }

        /**
         * getField also finds public constants inherited from superinterfaces.
         */
        private static Object constant(Class<?> type, String name) throws Exception {
            return type.getField(name).get(null);
        }

        /**
         * A setter is a set method with one parameter and a getter a get or is method with none;
         * nothing else binds, and the setter's parameter type is not checked. The prefix is
         * dropped, a getter's unsigned prefix is noted and dropped, and an alias replaces the
         * name. Two passes then look for the argument, an exact match first and the name plus id
         * second, so getDestinationSlot reaches destination_slot_id when no argument is named
         * destination_slot.
         */
        private Accessor bind(Method method) {
            String name = method.getName();
            boolean setter = name.startsWith("set") && method.getParameterTypes().length == 1;
            boolean getter = (name.startsWith("get") || name.startsWith("is"))
                    && method.getParameterTypes().length == 0;
            if (!setter && !getter) {
                return null;
            }
            String property = letters(name.substring(name.startsWith("is") ? 2 : 3));
            boolean unsigned = false;
            if (getter && property.startsWith("unsigned")) {
                property = property.substring("unsigned".length());
                unsigned = true;
            }
            if (aliases.containsKey(property)) {
                property = aliases.get(property);
            }
            for (int pass = 0; pass < 2; pass++) {
                for (int i = 0; i < signatures.length; i++) {
                    String argument = letters(signatures[i].getLiteral());
                    if (argument.equals(pass == 0 ? property : property + "id")) {
                        return new Accessor(i, setter, unsigned);
                    }
                }
            }
            return null;
        }
    }

    /** The state of one pcode: its argument values. */
    private static final class Handler implements InvocationHandler {
        private final Definition definition;
        private final Object[] values;

        /**
         * Starts every argument at its zero, so a new pcode encodes before any setter runs.
         */
        Handler(Definition definition) {
            this.definition = definition;
            values = new Object[definition.signatures.length];
            for (int i = 0; i < values.length; i++) {
                values[i] = PCodeCodec.zero(definition.signatures[i].getType());
            }
        }

        /**
         * Bound accessors are tried first; a setter returns null, as a void method must.
         */
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            String name = method.getName();
            Accessor accessor = definition.accessors.get(method);
            if (accessor != null) {
                if (accessor.setter) {
                    values[accessor.index] = PCodeCodec.fromJava(definition.signatures[accessor.index], args[0]);
                    return null;
                }
                return PCodeCodec.toJava(values[accessor.index], method.getReturnType(), accessor.unsigned);
            }
            // Unbound methods are answered by name alone, whatever their parameters.
            if ("getOpcode".equals(name)) {
                return PCodeHelper.encodeOpcode(definition.opcodeClass, definition.opcodeId);
            } else if ("getOpcodeClass".equals(name)) {
                return definition.opcodeClass;
            } else if ("getOpcodeId".equals(name)) {
                return definition.opcodeId;
            } else if ("getLiteral".equals(name)) {
                return definition.literal;
            } else if ("getBinary".equals(name) || "getClonedBinary".equals(name)) {
                return PCodeCodec.encode(definition.opcodeClass, definition.opcodeId, definition.signatures, values);
            } else if ("setBinary".equals(name)) {
                // Replaces all values at once, or throws IllegalArgumentException and keeps them
                // when the binary holds another opcode or too few bytes.
                PCodeCodec.decode((ByteBuffer) args[0], definition.opcodeClass, definition.opcodeId,
                        definition.signatures, values);
                return null;
            } else if ("getKey".equals(name)) {
                return PCodeCodec.key(definition.literal, definition.signatures, values);
            } else if ("toCommandLineString".equals(name)) {
                return PCodeCodec.commandLine(definition.literal, values);
            } else if ("toString".equals(name)) {
                return PCodeCodec.describe(definition.literal, definition.signatures, values);
            } else if ("hashCode".equals(name)) {
                // Matches equals: the same interface and equal value arrays give the same hash.
                return definition.type.hashCode() * 31 + Arrays.hashCode(values);
            } else if ("equals".equals(name)) {
                Object other = args[0];
                // Equal only to another proxy from this factory with the same Definition, hence
                // the same interface, and with equal values; the boxes must match too, which holds
                // because values of one argument are stored in the same box type.
                return other != null && Proxy.isProxyClass(other.getClass()) && other instanceof PCode
                        && Proxy.getInvocationHandler(other) instanceof Handler
                        && ((Handler) Proxy.getInvocationHandler(other)).definition == definition
                        && Arrays.equals(values, ((Handler) Proxy.getInvocationHandler(other)).values);
            }
            // Any other method, such as an unbound default method, is refused.
            throw new UnsupportedOperationException(definition.type.getName() + "." + name);
        }
    }

    /** @return the bytes of a STRING argument */
    static byte[] stringBytes(String value) {
        // Used both for encode's size count and for its writing, so the two agree on the UTF-8
        // length.
        return value.getBytes(StandardCharsets.UTF_8);
    }
}
