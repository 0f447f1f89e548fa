// Host part of the stand-in game (dream_sakura host): finds the mod as Forge's loader does, by reading class
// annotations with ASM (no class is loaded to look at it), then constructs the @Mod class and registers each
// @Mod.EventBusSubscriber class on its bus.
package host;

import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Opcodes;

final class ModLoader {
    private record Scanned(String className, String modId, boolean subscriber, String bus) {}

    private ModLoader() {}

    /** Constructs every @Mod class found beside META-INF/mods.toml and registers its subscribers. */
    static void load(IEventBus modBus) throws Exception {
        URL toml = ModLoader.class.getClassLoader().getResource("META-INF/mods.toml");
        if (toml == null) throw new IllegalStateException("no mod: META-INF/mods.toml is not on the class path");
        Path root = Path.of(toml.toURI()).getParent().getParent();
        List<Scanned> found = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path p : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
                try (InputStream in = Files.newInputStream(p)) {
                    Scanned s = scan(new ClassReader(in));
                    if (s != null) found.add(s);
                }
            }
        }
        FMLJavaModLoadingContext context = new FMLJavaModLoadingContext(modBus);
        for (Scanned s : found) {
            if (s.modId() == null) continue;
            Class<?> c = Class.forName(s.className());
            c.getConstructor(FMLJavaModLoadingContext.class).newInstance(context);
        }
        for (Scanned s : found) {
            if (!s.subscriber()) continue;
            Class<?> c = Class.forName(s.className());
            ("MOD".equals(s.bus()) ? modBus : MinecraftForge.EVENT_BUS).register(c);
        }
    }

    private static Scanned scan(ClassReader reader) {
        String[] modId = {null};
        boolean[] subscriber = {false};
        String[] bus = {"FORGE"};
        reader.accept(new ClassVisitor(Opcodes.ASM9) {
            @Override public AnnotationVisitor visitAnnotation(String desc, boolean visible) {
                if (desc.equals("Lnet/minecraftforge/fml/common/Mod;")) return new AnnotationVisitor(Opcodes.ASM9) {
                    @Override public void visit(String name, Object value) { if (name.equals("value")) modId[0] = (String) value; }
                };
                if (desc.equals("Lnet/minecraftforge/fml/common/Mod$EventBusSubscriber;")) {
                    subscriber[0] = true;
                    return new AnnotationVisitor(Opcodes.ASM9) {
                        // Only the bus attribute is read: Forge also checks the value list of
                        // sides against the running dist, while here each subscriber is registered
                        // whatever sides it names.
                        @Override public void visitEnum(String name, String d, String value) { if (name.equals("bus")) bus[0] = value; }
                    };
                }
                return null;
            }
        }, ClassReader.SKIP_CODE);
        if (modId[0] == null && !subscriber[0]) return null;
        return new Scanned(reader.getClassName().replace('/', '.'), modId[0], subscriber[0], bus[0]);
    }
}
