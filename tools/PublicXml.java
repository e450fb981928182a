import java.nio.file.*;
import java.util.*;
import java.util.regex.*;

/**
 * Build tool: prints a values/public.xml that pins every resource that aapt found (its R.txt)
 * to the id that the given R.java files give it. Anim and attr change type ids (see
 * ResTypeSwap). Ids made by "@+id" are declared here too, since aapt pins only declared ones.
 * Usage: java tools/PublicXml.java R.txt R.java...
 */
public class PublicXml {
    public static void main(String[] args) throws Exception {
        Set<String> defined = new HashSet<>();
        for (String line : Files.readAllLines(Path.of(args[0]))) {
            String[] p = line.split(" ");
            // R.txt lines read "int <type> <name> <id>". Styleable is skipped because its entries
            // are not resource ids. Keys are "type/name".
            if (p.length >= 3 && p[0].equals("int") && !p[1].equals("styleable")) defined.add(p[1] + "/" + p[2]);
        }
        Pattern cls = Pattern.compile("static final class (\\w+)");
        Pattern field = Pattern.compile("public static int (\\w+) = (0x[0-9a-fA-F]+|\\d+);");
        StringBuilder out = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        Set<String> seen = new HashSet<>();
        for (int i = 1; i < args.length; i++) {
            String type = null;
            for (String line : Files.readAllLines(Path.of(args[i]))) {
                Matcher c = cls.matcher(line);
                if (c.find()) type = c.group(1);
                Matcher f = field.matcher(line);
                if (type == null || !f.find() || !defined.contains(type + "/" + f.group(1))) continue;
                // A name that several R.java files give is written once, with the id from the
                // first file.
                if (!seen.add(type + "/" + f.group(1))) continue;
                String v = f.group(2);
                // The unsigned parse keeps hex ids with the top bit set from overflowing.
                int id = v.startsWith("0x") ? Integer.parseUnsignedInt(v.substring(2), 16) : Integer.parseInt(v);
                // Anim gets type 0x04 and attr gets 0x01, the ids aapt needs, and ResTypeSwap
                // turns them back. For example, anim 0x7f010002 is pinned here as 0x7f040002.
                if (type.equals("anim")) id = (id & 0xff00ffff) | 0x00040000;
                else if (type.equals("attr")) id = (id & 0xff00ffff) | 0x00010000;
                String name = type.equals("style") ? f.group(1).replace('_', '.') : f.group(1);
                if (type.equals("id")) out.append("  <item type=\"id\" name=\"").append(name).append("\"/>\n");
                out.append(String.format("  <public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>%n", type, name, id));
            }
        }
        System.out.print(out.append("</resources>\n"));
    }
}
