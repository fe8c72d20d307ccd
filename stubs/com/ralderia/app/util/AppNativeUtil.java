// Stand-in for the app's native helper library (AppNativeUtil's JNI methods): PDF creation, merging
// and checks on PDFBox, cryptography on javax.crypto and java.security, sentence splitting on
// java.text.BreakIterator. The licence check always refuses.
package com.ralderia.app.util;

import com.ralderia.view.filebrowser.adapter.FileItem;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.multipdf.PDFMergerUtility;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.encryption.InvalidPasswordException;
import org.apache.pdfbox.pdmodel.encryption.PDEncryption;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.spec.RSAPublicKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.text.BreakIterator;
import java.util.ArrayList;
import java.util.Base64;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AppNativeUtil {
    /** Page sizes in points by the create dialog's index: Letter, A3, A4, Legal, Ledger. */
    private static final float[][] PAGE_SIZES = {{612, 792}, {842, 1191}, {595, 842}, {612, 1008}, {1224, 792}};

    /**
     * Creates the PDF at paths[0]. options: page count, page colour (ARGB), page size index,
     * style (0 blank, 1 lined, 2 grid, 3 graph, 4 music), orientation (1 landscape).
     */
    public static boolean createPDF(ArrayList<String> paths, ArrayList<Integer> options) {
        if (paths == null || paths.isEmpty() || options == null || options.size() < 5)
            return false;
        int count = options.get(0), color = options.get(1), style = options.get(3);
        float[] size = PAGE_SIZES[Math.max(0, Math.min(PAGE_SIZES.length - 1, options.get(2)))];
        float w = size[0], h = size[1];
        if ((options.get(4) == 1) != (w > h)) {
            w = size[1];
            h = size[0];
        }
        if (count <= 0)
            return false;
        PDDocument doc = new PDDocument();
        try {
            for (int i = 0; i < count; i++) {
                PDPage page = new PDPage(new PDRectangle(w, h));
                doc.addPage(page);
                PDPageContentStream cs = new PDPageContentStream(doc, page);
                try {
                    drawPaper(cs, w, h, color, style);
                } finally {
                    cs.close();
                }
            }
            doc.save(new File(paths.get(0)));
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            close(doc);
        }
    }

    private static void drawPaper(PDPageContentStream cs, float w, float h, int color, int style) throws IOException {
        if ((color & 0xFFFFFF) != 0xFFFFFF) {
            cs.setNonStrokingColor(((color >> 16) & 0xFF) / 255f, ((color >> 8) & 0xFF) / 255f, (color & 0xFF) / 255f);
            cs.addRect(0, 0, w, h);
            cs.fill();
        }
        float m = 36;
        cs.setStrokingColor(0.6f, 0.7f, 0.85f);
        cs.setLineWidth(0.5f);
        switch (style) {
            case 1:
                for (float y = h - m - 24; y > m; y -= 24)
                    line(cs, m, y, w - m, y);
                break;
            case 2:
            case 3: {
                float step = style == 2 ? 18 : 9;
                int n = 0;
                for (float x = m; x <= w - m; x += step, n++) {
                    cs.setLineWidth(style == 3 && n % 5 == 0 ? 0.9f : 0.4f);
                    line(cs, x, m, x, h - m);
                }
                n = 0;
                for (float y = m; y <= h - m; y += step, n++) {
                    cs.setLineWidth(style == 3 && n % 5 == 0 ? 0.9f : 0.4f);
                    line(cs, m, y, w - m, y);
                }
                break;
            }
            case 4:
                cs.setStrokingColor(0.3f, 0.3f, 0.3f);
                for (float top = h - m; top - 24 > m; top -= 60) {
                    for (int k = 0; k < 5; k++)
                        line(cs, m, top - 6 * k, w - m, top - 6 * k);
                }
                break;
            default:
                break;
        }
    }

    private static void line(PDPageContentStream cs, float x1, float y1, float x2, float y2) throws IOException {
        cs.moveTo(x1, y1);
        cs.lineTo(x2, y2);
        cs.stroke();
    }

    /** Merges items 1.. (opened with their passwords) into the file of item 0. */
    public static boolean mergePDF(ArrayList<FileItem> items) {
        if (items == null || items.size() < 2)
            return false;
        PDDocument out = new PDDocument();
        ArrayList<PDDocument> sources = new ArrayList<PDDocument>();
        try {
            PDFMergerUtility merger = new PDFMergerUtility();
            for (int i = 1; i < items.size(); i++) {
                FileItem item = items.get(i);
                PDDocument src = Loader.loadPDF(new File(item.path), item.password != null ? item.password : "");
                sources.add(src);
                merger.appendDocument(out, src);
            }
            out.save(new File(items.get(0).path));
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            for (PDDocument src : sources)
                close(src);
            close(out);
        }
    }

    /** 0 when the file opens without a password, 5 when it needs one, 1 unreadable, 2 damaged. */
    public static int CheckEncrypted(String path) {
        return checkPasswd(path, "");
    }

    /** 0 when the password opens the file, 5 when it does not, 1 unreadable, 2 damaged. */
    public static int checkPasswd(String path, String password) {
        File f = path != null ? new File(path) : null;
        if (f == null || !f.isFile())
            return 1;
        PDDocument doc = null;
        try {
            doc = Loader.loadPDF(f, password != null ? password : "");
            return 0;
        } catch (InvalidPasswordException e) {
            return 5;
        } catch (IOException e) {
            return 2;
        } finally {
            close(doc);
        }
    }

    /**
     * True when the file is encrypted by a security handler other than the standard password and
     * certificate ones (the connected-document DRM).
     */
    public static boolean isCdrmProtected(String path) {
        PDDocument doc = null;
        try {
            doc = Loader.loadPDF(new File(path), "");
            PDEncryption enc = doc.isEncrypted() ? doc.getEncryption() : null;
            return enc != null && !"Standard".equals(enc.getFilter()) && !"Adobe.PubSec".equals(enc.getFilter());
        } catch (InvalidPasswordException e) {
            return false;
        } catch (IOException e) {
            // PDFBox refuses files whose security handler it does not know
            return e.getMessage() != null && e.getMessage().contains("security handler");
        } finally {
            close(doc);
        }
    }

    private static final Pattern ID_HEX = Pattern.compile("/ID\\s*\\[\\s*<([0-9A-Fa-f\\s]+)>");

    /**
     * The document id: the first entry of the file's /ID, in hex (read from the last trailer, so
     * it works for files PDFBox can't decrypt). null when the file has none.
     */
    public static String GetCPDFDocID(String path) {
        try {
            RandomAccessFile raf = new RandomAccessFile(path, "r");
            try {
                long len = raf.length();
                int n = (int) Math.min(len, 1 << 20);
                byte[] tail = new byte[n];
                raf.seek(len - n);
                raf.readFully(tail);
                Matcher m = ID_HEX.matcher(new String(tail, StandardCharsets.ISO_8859_1));
                String id = null;
                while (m.find())
                    id = m.group(1).replaceAll("\\s", "").toLowerCase();
                return id;
            } finally {
                raf.close();
            }
        } catch (IOException e) {
            return null;
        }
    }

    /** File length from the linearization dictionary (/L) at the head of a linearized PDF; 0 if none. */
    public int getFileSizeFromSchema(byte[] schema) {
        if (schema == null)
            return 0;
        String head = new String(schema, 0, Math.min(schema.length, 2048), StandardCharsets.ISO_8859_1);
        Matcher m = Pattern.compile("/Linearized\\b[^>]*?/L\\s+(\\d+)").matcher(head);
        return m.find() ? Integer.parseInt(m.group(1)) : 0;
    }

    /** AES-CBC under a key derived from key (SHA-256); base64 of the random IV and cipher text. */
    public static String encryptData(String data, String key) {
        try {
            byte[] iv = new byte[16];
            new SecureRandom().nextBytes(iv);
            Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
            c.init(Cipher.ENCRYPT_MODE, aesKey(key), new IvParameterSpec(iv));
            byte[] enc = c.doFinal(data.getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(ByteBuffer.allocate(16 + enc.length).put(iv).put(enc).array());
        } catch (GeneralSecurityException e) {
            return null;
        }
    }

    /** Reverses encryptData; null when data is not such a text or the key does not fit. */
    public static String decryptData(String data, String key) {
        try {
            byte[] all = Base64.getDecoder().decode(data.trim());
            if (all.length < 32)
                return null;
            Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
            c.init(Cipher.DECRYPT_MODE, aesKey(key), new IvParameterSpec(all, 0, 16));
            return new String(c.doFinal(all, 16, all.length - 16), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return null;
        }
    }

    private static SecretKeySpec aesKey(String key) throws GeneralSecurityException {
        byte[] k = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
        return new SecretKeySpec(k, "AES");
    }

    /** The licence check of the native library can't be had: every licence is refused. */
    public static String checkLicense(String license, String code) {
        return "Invalid";
    }

    /**
     * Checks a base64 RSA signature (SHA-256, else SHA-1) of data under publicKey: base64 of an
     * X.509 key, or of a length-prefixed modulus and exponent.
     */
    public static boolean verifyRsaSign(String data, String signature, String publicKey) {
        if (data == null || signature == null || publicKey == null)
            return false;
        try {
            PublicKey key = rsaKey(Base64.getDecoder().decode(publicKey.trim()));
            byte[] sig = Base64.getDecoder().decode(signature.trim());
            for (String alg : new String[]{"SHA256withRSA", "SHA1withRSA"}) {
                Signature s = Signature.getInstance(alg);
                s.initVerify(key);
                s.update(data.getBytes(StandardCharsets.UTF_8));
                if (s.verify(sig))
                    return true;
            }
            return false;
        } catch (GeneralSecurityException | IllegalArgumentException | java.nio.BufferUnderflowException e) {
            return false;
        }
    }

    private static PublicKey rsaKey(byte[] der) throws GeneralSecurityException {
        KeyFactory kf = KeyFactory.getInstance("RSA");
        if (der.length > 0 && der[0] == 0x30)
            return kf.generatePublic(new X509EncodedKeySpec(der));
        ByteBuffer b = ByteBuffer.wrap(der);
        byte[] mod = new byte[b.getInt()];
        b.get(mod);
        byte[] exp = new byte[b.getInt()];
        b.get(exp);
        return kf.generatePublic(new RSAPublicKeySpec(new BigInteger(1, mod), new BigInteger(1, exp)));
    }

    /**
     * Splits text into sentences, and each sentence where its script changes; languages gets, per
     * piece, the Windows code page of its script (0 when the script names no language).
     */
    public static void splitSentenceByLanguage(String text, ArrayList<String> sentences, ArrayList<Integer> languages) {
        if (text == null)
            return;
        BreakIterator it = BreakIterator.getSentenceInstance();
        it.setText(text);
        for (int start = it.first(), end = it.next(); end != BreakIterator.DONE; start = end, end = it.next()) {
            int runStart = start, runLang = -1;
            boolean kana = text.substring(start, end).matches("(?s).*[\\p{IsHiragana}\\p{IsKatakana}].*");
            for (int i = start; i < end; ) {
                int cp = text.codePointAt(i);
                int lang = codePage(cp, kana);
                if (lang >= 0 && runLang >= 0 && lang != runLang) {
                    add(text.substring(runStart, i), runLang, sentences, languages);
                    runStart = i;
                }
                if (lang >= 0)
                    runLang = lang;
                i += Character.charCount(cp);
            }
            add(text.substring(runStart, end), Math.max(runLang, 0), sentences, languages);
        }
    }

    private static void add(String piece, int lang, ArrayList<String> sentences, ArrayList<Integer> languages) {
        if (piece.trim().length() == 0)
            return;
        // Vietnamese is written in Latin letters: a Latin piece with its marked letters is Vietnamese
        for (int i = 0; lang == 0 && i < piece.length(); i++) {
            if (VIETNAMESE.indexOf(piece.charAt(i)) >= 0)
                lang = 1258;
        }
        sentences.add(piece);
        languages.add(lang);
    }

    private static final String VIETNAMESE = "ăâđêôơưĂÂĐÊÔƠƯạảấầẩẫậắằẳẵặẹẻẽếềểễệỉịọỏốồổỗộớờởỡợụủứừửữựỳỵỷỹ";

    /**
     * Code page of the character's script; 0 for Latin and others; -1 for neutral characters. Han
     * counts as Japanese in a sentence with kana.
     */
    private static int codePage(int cp, boolean kana) {
        if (!Character.isLetter(cp))
            return -1;
        Character.UnicodeScript s = Character.UnicodeScript.of(cp);
        switch (s) {
            case THAI:
                return 874;
            case GREEK:
                return 1253;
            case HEBREW:
                return 1255;
            case ARABIC:
                return 1256;
            case CYRILLIC:
                return 1251;
            case HIRAGANA:
            case KATAKANA:
                return 932;
            case HANGUL:
                return 949;
            case HAN:
                return kana ? 932 : 936;
            default:
                return 0;
        }
    }

    private static void close(PDDocument doc) {
        if (doc == null)
            return;
        try {
            doc.close();
        } catch (IOException e) {
            // nothing more to release
        }
    }
}
