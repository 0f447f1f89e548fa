// Stand-in for Forge's mixin bootstrap (the part FML/ModLauncher plays): applies dream_sakura.mixins.json to the host's classes.
package host.mixin;

import java.io.IOException;
import java.io.InputStream;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Method;
import java.security.ProtectionDomain;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import net.bytebuddy.agent.ByteBuddyAgent;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.Config;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

public final class MixinHost {
    private static final String[] SKIP = {"java/", "javax/", "jdk/", "sun/", "com/sun/", "org/spongepowered/", "org/objectweb/", "net/bytebuddy/", "host/mixin/"};
    private static boolean booted;
    private static volatile Throwable failure;
    private static volatile ClassLoader loader;

    private MixinHost() {}

    /** Starts Mixin and the class transformer. Call before any target class is loaded (a class loaded earlier is never patched).
     *  Idempotent; throws if the bootstrap or any transformation so far has failed. */
    public static synchronized void boot() {
        if (!booted) {
            booted = true;
            try { start(); } catch (Throwable t) { fail("mixin bootstrap failed", t); }
        }
        if (failure != null) throw new IllegalStateException("dream_sakura mixins were not applied: " + failure.getMessage(), failure);
    }

    static ClassLoader loader() {
        ClassLoader l = loader;
        return l != null ? l : MixinHost.class.getClassLoader();
    }

    private static void start() throws ReflectiveOperationException, IOException {
        loader = Thread.currentThread().getContextClassLoader();
        MixinBootstrap.init();
        Mixins.addConfiguration("dream_sakura.mixins.json");
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
        IMixinTransformer transformer = HostMixinService.factory.createTransformer();
        Instrumentation inst = ByteBuddyAgent.install();
        // Make Mixin select and prepare the config now (errors surface here), then refuse if a target class is already loaded:
        // such a class can never be patched.
        Set<Config> configs = Set.copyOf(Mixins.getConfigs());   // Mixin forgets them once selected
        try (InputStream in = MixinHost.class.getResourceAsStream("MixinHost.class")) {
            transformer.transformClassBytes(MixinHost.class.getName(), MixinHost.class.getName(), in.readAllBytes());
        }
        Set<String> targets = new HashSet<>();
        for (Config config : configs) targets.addAll(config.getConfig().getTargets());
        List<String> early = Arrays.stream(inst.getAllLoadedClasses()).map(Class::getName).filter(targets::contains).toList();
        if (!early.isEmpty()) throw new IllegalStateException("mixin target classes were loaded before MixinHost.boot() and stay unpatched: " + early);
        inst.addTransformer(new ClassFileTransformer() {
            @Override public byte[] transform(ClassLoader cl, String name, Class<?> redefined, ProtectionDomain pd, byte[] bytes) {
                if (name == null || redefined != null || skip(name)) return null;
                try {
                    byte[] out = transformer.transformClassBytes(name.replace('/', '.'), name.replace('/', '.'), bytes);
                    return out == bytes ? null : out;
                } catch (Throwable t) {
                    // The JVM would swallow this and load the unpatched class: record it, and make the class refuse to initialise.
                    fail("mixin transformation of " + name + " failed", t);
                    return poisoned(bytes, "dream_sakura host: mixin transformation of " + name + " failed (stack trace on stderr): " + t);
                }
            }
        });
    }

    private static boolean skip(String name) {
        for (String p : SKIP) if (name.startsWith(p)) return true;
        return false;
    }

    private static synchronized void fail(String what, Throwable t) {
        System.err.println("[dream_sakura host] " + what + ":");
        t.printStackTrace();
        if (failure == null) failure = new IllegalStateException(what + ": " + t, t);
    }

    /** The original class with a static initialiser that throws: the class links, but any use of it fails with ExceptionInInitializerError. */
    private static byte[] poisoned(byte[] bytes, String message) {
        ClassNode node = new ClassNode();
        new ClassReader(bytes).accept(node, 0);
        node.methods.removeIf(m -> m.name.equals("<clinit>"));
        MethodVisitor mv = node.visitMethod(Opcodes.ACC_STATIC, "<clinit>", "()V", null, null);
        mv.visitTypeInsn(Opcodes.NEW, "java/lang/Error");
        mv.visitInsn(Opcodes.DUP);
        mv.visitLdcInsn(message);
        mv.visitMethodInsn(Opcodes.INVOKESPECIAL, "java/lang/Error", "<init>", "(Ljava/lang/String;)V", false);
        mv.visitInsn(Opcodes.ATHROW);
        mv.visitMaxs(0, 0);
        ClassWriter cw = new ClassWriter(ClassWriter.COMPUTE_MAXS);
        node.accept(cw);
        return cw.toByteArray();
    }
}
