/*
 * Rewrites each entry of the input zip into the output zip, patching resources.arsc and binary XML
 * files in place inside their byte arrays and copying everything else unchanged. The table pass
 * flips the type ids of package 0x7f's typeSpec and type chunks, exchanges the two type-name
 * string offsets, and remaps every reference found in entries, bag parents and bag keys. The XML
 * pass remaps the resource-id map and the typed values of attributes and CDATA. All ids go through
 * swapId, so an id is changed only when its package byte is 0x7f.
 */
import java.io.*;
import java.nio.*;
import java.nio.file.*;
import java.util.zip.*;

/**
 * Build tool: swaps the resource type ids 0x01 and 0x04 of package 0x7f in a resource package
 * (.ap_) that aapt wrote. aapt1 insists that attr is type 0x01, while the app's R classes have
 * anim = 0x01 and attr = 0x04. Usage: java tools/ResTypeSwap.java in.ap_ out.ap_
 */
public class ResTypeSwap {
    static final int A = 0x01, B = 0x04;

    /**
     * Only the type byte changes and the package and entry bits are kept, e.g. 0x7f010005 becomes
     * 0x7f040005 and back, while 0x01010000 from another package is returned as is.
     */
    static int swapId(int v) {
        if ((v >>> 24) != 0x7f) return v;
        int t = (v >>> 16) & 0xff;
        if (t == A) return (v & 0xff00ffff) | (B << 16);
        if (t == B) return (v & 0xff00ffff) | (A << 16);
        return v;
    }

    static void swapAt(ByteBuffer b, int pos) { b.putInt(pos, swapId(b.getInt(pos))); }

    /** Res_value at pos: size u16, res0 u8, dataType u8, data u32. */
    static void swapValue(ByteBuffer b, int pos) {
        // Only reference, attribute and their dynamic forms carry a resource id in data; other
        // types such as strings or integers are left alone.
        int type = b.get(pos + 3) & 0xff;
        if (type == 0x01 || type == 0x02 || type == 0x07 || type == 0x08) swapAt(b, pos + 4);
    }

    static void swapArsc(ByteBuffer b) {
        int headerSize = b.getShort(2) & 0xffff;
        // Walks the table's top-level chunks by their size fields; only package chunks are
        // visited, so the global string pool stays untouched.
        for (int pos = headerSize; pos < b.limit(); ) {
            int type = b.getShort(pos) & 0xffff, size = b.getInt(pos + 4);
            if (type == 0x0200) swapPackage(b, pos);
            pos += size;
        }
    }

    static void swapPackage(ByteBuffer b, int pkg) {
        int headerSize = b.getShort(pkg + 2) & 0xffff, size = b.getInt(pkg + 4);
        if (b.getInt(pkg + 8) != 0x7f) return;
        // The type-strings offset follows the 4-byte package id and its 128-char16 (256-byte)
        // name, and is relative to the package start.
        int typeStrings = pkg + b.getInt(pkg + 8 + 4 + 256);
        // the type names: entry i names type i + 1, so offsets 0 and 3 change places
        int offsets = typeStrings + (b.getShort(typeStrings + 2) & 0xffff);
        int o1 = b.getInt(offsets + 4 * (A - 1));
        b.putInt(offsets + 4 * (A - 1), b.getInt(offsets + 4 * (B - 1)));
        b.putInt(offsets + 4 * (B - 1), o1);
        // Type ids live at byte 8 of both typeSpec (0x0202) and type (0x0201) chunks, so both must
        // flip or the table would disagree with itself.
        for (int pos = pkg + headerSize; pos < pkg + size; ) {
            int type = b.getShort(pos) & 0xffff, chunkSize = b.getInt(pos + 4);
            if (type == 0x0202 || type == 0x0201) {
                int id = b.get(pos + 8) & 0xff;
                if (id == A) b.put(pos + 8, (byte) B); else if (id == B) b.put(pos + 8, (byte) A);
            }
            if (type == 0x0201) swapEntries(b, pos);
            pos += chunkSize;
        }
    }

    static void swapEntries(ByteBuffer b, int chunk) {
        int headerSize = b.getShort(chunk + 2) & 0xffff;
        int count = b.getInt(chunk + 12), entriesStart = chunk + b.getInt(chunk + 16);
        for (int i = 0; i < count; i++) {
            int off = b.getInt(chunk + headerSize + 4 * i);
            // An offset of -1 means the entry is absent in this configuration.
            if (off == -1) continue;
            int e = entriesStart + off;
            int size = b.getShort(e) & 0xffff, flags = b.getShort(e + 2) & 0xffff;
            // A complex (bag) entry has a parent id and a count of 12-byte maps, each an attribute
            // id followed by a Res_value.
            if ((flags & 0x0001) != 0) {
                swapAt(b, e + 8); // parent
                int n = b.getInt(e + 12);
                for (int m = 0, map = e + size; m < n; m++, map += 12) {
                    swapAt(b, map);
                    swapValue(b, map + 4);
                }
            } else {
                swapValue(b, e + size);
            }
        }
    }

    static void swapXml(ByteBuffer b) {
        int headerSize = b.getShort(2) & 0xffff;
        for (int pos = headerSize; pos < b.limit(); ) {
            int type = b.getShort(pos) & 0xffff, chunkHeader = b.getShort(pos + 2) & 0xffff;
            int size = b.getInt(pos + 4);
            if (type == 0x0180) {
                // The resource map lists one attribute id per 4-byte slot after its 8-byte header.
                for (int p = pos + 8; p < pos + size; p += 4) swapAt(b, p);
            } else if (type == 0x0102) {
                int ext = pos + chunkHeader;
                int start = b.getShort(ext + 8) & 0xffff, attrSize = b.getShort(ext + 10) & 0xffff;
                int n = b.getShort(ext + 12) & 0xffff;
                // Each attribute holds namespace, name and raw value before its typed Res_value,
                // hence the offset of 12.
                for (int i = 0; i < n; i++) swapValue(b, ext + start + i * attrSize + 12);
            } else if (type == 0x0104) {
                swapValue(b, pos + chunkHeader + 4);
            }
            pos += size;
        }
    }

    public static void main(String[] args) throws IOException {
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(args[0]));
             ZipOutputStream out = new ZipOutputStream(new FileOutputStream(args[1]))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                byte[] data = in.readAllBytes();
                ByteBuffer b = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
                String name = e.getName();
                if (name.equals("resources.arsc")) swapArsc(b);
                else if (name.endsWith(".xml") && data.length > 8 && b.getShort(0) == 0x0003) swapXml(b);
                ZipEntry o = new ZipEntry(name);
                // ZipOutputStream needs size, compressed size and CRC up front for stored entries;
                // other entries are recompressed with the default method.
                if (e.getMethod() == ZipEntry.STORED) {
                    CRC32 crc = new CRC32();
                    crc.update(data);
                    o.setMethod(ZipEntry.STORED);
                    o.setSize(data.length);
                    o.setCompressedSize(data.length);
                    o.setCrc(crc.getValue());
                }
                out.putNextEntry(o);
                out.write(data);
                out.closeEntry();
            }
        }
    }
}
