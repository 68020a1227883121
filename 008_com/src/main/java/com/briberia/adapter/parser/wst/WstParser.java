package com.briberia.adapter.parser.wst;

import com.briberia.adapter.parser.wst.tables.DiacriticalMarks;
import com.briberia.monako.data.types.TextModel;
import com.briberia.monako.data.types.TextModelChangeListener;
import com.briberia.monako.parser.spi.TextParserCallback;
import com.briberia.monako.parser.spi.TextParserException;
import com.briberia.monako.parser.spi.WstParserInterface;

import org.apache.commons.lang.ArrayUtils;
import org.apache.log4j.Logger;

public class WstParser implements WstParserInterface, TextModelChangeListener {

    private static final Logger log = Logger.getLogger(WstParser.class);

    private static final boolean ENABLE_COLOR_DECODING = Boolean.parseBoolean(System.getProperty(WstParser.class.getCanonicalName() + ".ENABLE_COLOR_DECODING", "true"));
    private static final boolean KEEP_CURRENT_CHARSET_AFTER_ERASE_FLAG = Boolean.getBoolean("com.briberia.adapter.parser.wst.keepCurrentCharSetOnClear");

    private static final char CHAR_EMPTY = '\u0000';
    private static final char CHAR_SPACE = ' ';

    private static final int TOGGLE_DEFAULT = 0;
    private static final int TOGGLE_SECOND = 1;

    public static final int TTX_MAX_ROW = 25;  /* Last row + 1              */
    public static final int TTX_MAX_COL = 40;
    public static final int TTX_LOC_DFLT = 0;
    public static final int TTX_LOC_POL = 1;
    public static final int TTX_LOC_TURK = 2;
    public static final int TTX_LOC_ROUM = 3;
    public static final int TTX_LOC_CYR = 4;
    public static final int TTX_LOC_GRE = 6;
    public static final int TTX_LOC_ARAB = 8;
    public static final int TTX_LOC_HEBR = 10;

    public static final int TTX_BADPARAMETER = -1;
    public static final int TTX_NOERROR = 0;
    public static final int TTX_NOTSUBTITLE = 1;
    public static final int TTX_BAD_CHARSET = 2;
    public static final int TTX_NOTSUPPORTED = 3;


    private final WstParserData gPD = new WstParserData();
    private final WstRawParser rawParser = new WstRawParser();


    private int codeGeneration_Counter = 0;
    private int codeGeneration_PreviousPacket = -1;
    private int codeGeneration_FunctionCounter = 0;

    private TextModel textModel;

    private TextParserCallback callback = null;
    private boolean textModelChanged = false;
    private long lastCharacterProcessedTimestamp = 0L;

    private void generateCodeForDebugging(int packet, byte[] data) {
        if (packet == 0 && codeGeneration_PreviousPacket != 0) {
            if (codeGeneration_PreviousPacket > 0) {
                log.debug("} // generated code");
            }
            log.debug("public void testKX11746_" + (codeGeneration_FunctionCounter++) + "(WstParserInterface wstParser, TextHandler handler) throws Exception { // generated code");
            log.debug("String output; // generated code");

        }
        codeGeneration_PreviousPacket = packet;
        log.debug("byte[] test" + String.format("%08X", codeGeneration_Counter) + " = new byte[] " + ArrayUtils.toString(data) + "; // generated code");
        log.debug("wstParser.parse(test" + String.format("%08X", codeGeneration_Counter) + ", 0, " + "sizeArray" + ", 1000); // generated code");
        codeGeneration_Counter++;
    }

    public void init(TextParserCallback call) {
        this.callback = call;
        gPD.setInhibitMosaic(false);
        gPD.setDefG0G2Subset(0);
        gPD.setDefG0G2Charset(0);
        gPD.setCurrentCharset(WstUtils.getCharSet(WstUtils.CharacterSets.G0, 0, 0), -1);
        textModel = new TextModel(TextModel.TextMode.TELETEXT);
        textModel.setChangeListener(this);
    }

    @Override
    public void parse(byte[] buf, int index, int length, long timestamp) throws TextParserException {
        if (buf == null) {
            throw new TextParserException();
        }
        parseIt(buf, index, length, timestamp);
        if (textModelChanged && callback != null) {
            callback.handle(textModel);
            textModelChanged = false;
        }
    }

    private void parseIt(byte[] buf, int index, int length, long timestamp) {
        byte currByte;
        byte parity;
        int ind;
        int packet;
        int i;

        StringBuffer line = new StringBuffer();

        gPD.setInhibitMosaic(false);
        gPD.resetBoxes();

        rawParser.init(buf, index, length);

        packet = rawParser.getPacketID();
        byte[] bytes = rawParser.getData();

        // Copy of the input used for the debug output
        byte data[] = new byte[length];
        System.arraycopy(buf, 0, data, 0, length);

        if (log.isDebugEnabled()) {
            generateCodeForDebugging(packet, data);
        }

        if (log.isDebugEnabled()) {
            if (packet > 0 && packet < 26) {
                log.debug("Packet: " + packet + " Subtitling: " + rawParser.getSubtitleFlag() + " Erase: " + rawParser.getEraseFlag());
                log.debug("Bytes [" + rawParser.byte0 + "] " + ArrayUtils.toString(bytes));
            } else {
                log.debug("Packet: " + packet + " Subtitling: " + rawParser.getSubtitleFlag() + " Erase: " + rawParser.getEraseFlag() + " Designation: " + rawParser.getDesignation());
                log.debug("Bytes [" + rawParser.byte0 + " (" + Integer.toBinaryString(rawParser.byte0 & 0xFF) + ") " + rawParser.byte1 + " (" + Integer.toBinaryString(rawParser.byte1 & 0xFF) + ")] " + ArrayUtils.toString(bytes));
            }
        }

        gPD.setInhibitToggle(false);
        gPD.setCurrToggle(TOGGLE_DEFAULT);

        if (packet == 0) { /* Teletext page packet              */
            gPD.setDefG0G2Subset(rawParser.getPkt0Subset());  /* Set character subset of page   */
            gPD.setCurrentCharset(WstUtils.getOptionSet(gPD.getDefG0G2Charset(), gPD.getDefG0G2Subset()), packet);
            if (gPD.getCurrentCharset() == null) {
                if (log.isDebugEnabled()) {
                    log.debug("WST Parser: invalid character set selected in packet " + packet);
                }
            } else {
                for (i = 0; i < 32; i++) {    /* Store subset of first 32 chars */
                    currByte = bytes[i];
                    currByte &= 0x7F;     /*  Strip parity bit              */
                    if (isCharacterDisplayable(currByte)) {
                        ind = currByte - 32;
                        line.append(gPD.getCurrentChar(ind));
                    } else {
                        line.append(CHAR_EMPTY);
                    }
                }
                if (rawParser.getEraseFlag()) {  /* Page header erase flag set     */
                    textModel.clear();
                    gPD.clearCorrections();  /* Erase any character positioning */
                    if (!KEEP_CURRENT_CHARSET_AFTER_ERASE_FLAG) {
                        gPD.setDefG0G2Charset(0);
                        gPD.setCurrentCharset(WstUtils.getCharSet(WstUtils.CharacterSets.G0, gPD.getDefG0G2Charset(), gPD.getDefG0G2Subset()), -1);
                    }
                }
                gPD.setSubtitle(rawParser.getSubtitleFlag());
                if (!gPD.isSubtitle() && log.isDebugEnabled()) {
                    log.debug("WST Parser: is not subtitle");
                }
            }
        } else if (packet >= 1 && packet < TTX_MAX_ROW) { /* Teletext line packet            */
            if (gPD.isSubtitle()) {
                if (ENABLE_COLOR_DECODING) {
                    textModel.setPen(packet - 1, WstPenStyle.WHITE);
                }
                gPD.setCurrentCharset(WstUtils.getOptionSet(gPD.getDefG0G2Charset(), gPD.getDefG0G2Subset()), packet);
                if (gPD.getCurrentCharset() == null) {
                    if (log.isDebugEnabled()) {
                        log.debug("WST Parser: invalid character set selected in packet " + packet);
                    }
                } else {
                    for (i = 0; i < TTX_MAX_COL; i++) {
                        parity = checkParity(bytes[i]);
                        if (parity == 0) {
                            line.append(CHAR_SPACE);
                            if (log.isDebugEnabled()) {
                                log.debug("WST Parser: parity error on packet " + packet + " character " + i + " : " + bytes[i]);
                            }
                        } else {
                            currByte = bytes[i];

                            currByte &= 0x7F;     /*  Strip parity bit              */
                            if (isCharacterDisplayable(currByte)) {
                                if (gPD.isInhibitMosaic()) {
                                    line.append(CHAR_SPACE);
                                } else if (currByte == 32 && !gPD.isBoxed()) {
                                    line.append(CHAR_EMPTY);
                                } else {
                                    char correction = getCorrection(packet, i);
                                    if (correction != CHAR_EMPTY) {
                                        line.append(correction);
                                    } else {
                                        line.append(gPD.getCurrentChar(currByte - 32));
                                    }
                                }

                                lastCharacterProcessedTimestamp = timestamp;
                            } else {
                                if (parity != 0) {  /* Control bytes                  */
                                    if (currByte <= 7) {  /* Colour set block               */
                                        if (ENABLE_COLOR_DECODING) {
                                            if (log.isDebugEnabled()) {
                                                log.debug("Setting color: Row=" + (packet - 1) + ", Column=" + line.length() + ", TextColor=" + WstPenStyle.getPen(currByte).getFgColor());
                                            }
                                            textModel.setPen(packet - 1, line.length(), WstPenStyle.getPen(currByte));
                                        }
                                        gPD.setInhibitMosaic(false);   /* Turn off mosaics               */
                                    } else if (currByte == 11) { /* Start box block                */
                                        gPD.startBoxFound();
                                    } else if (currByte == 10) { /* End box block                  */
                                        gPD.endBoxFound();
                                    } else if (currByte >= 16 && currByte <= 24) {
                                        gPD.setInhibitMosaic(true);
                                    } else if (currByte == 27) {
                                        if (!gPD.isInhibitToggle()) {
                                            if (gPD.getCurrToggle() == TOGGLE_DEFAULT) {
                                                gPD.setCurrentCharset(WstUtils.getCharSet(WstUtils.CharacterSets.G0, gPD.getSecondCharset(), gPD.getSecondSubset()), packet);
                                                gPD.setCurrToggle(TOGGLE_SECOND);
                                            } else {
                                                gPD.setCurrentCharset(WstUtils.getOptionSet(gPD.getDefG0G2Charset(), gPD.getDefG0G2Subset()), packet);
                                                gPD.setCurrToggle(TOGGLE_DEFAULT);
                                            }
                                        }
                                    }
                                }
                                if (gPD.isBoxed()) {
                                    line.append(CHAR_SPACE);
                                } else {
                                    line.append(CHAR_EMPTY);
                                }
                            }
                        }
                    }
                    textModel.setRow(packet - 1, line.toString());
                }
            } else {
                if (log.isDebugEnabled()) {
                    log.debug("WST Parser: is not subtitle");
                }
            }
        } else if (packet == 26) {
            handlePacket26();
        } else if (packet == 28) {
            handlePacket28();
        } else if (packet == 29) {
            handlePacket29();
        } else {
            if (log.isDebugEnabled()) {
                log.debug("WST Parser: packet " + packet + " is not supported");
            }
        }
    }

    private boolean isCharacterDisplayable(byte character) {
        return (character >= 32) && gPD.isBoxed();
    }

    /*** Function to parse packet 26 addresses and modes  */
    private void handlePacket26() {
        int addr, mode;
        int data;
        for (int i = 0; i < 13; i++) {
            addr = rawParser.getPkt26Address(i);
            mode = rawParser.getPkt26Mode(i);
            data = rawParser.getPkt26Data(i);

            if (addr >= 40) {
                /* Active object addresses & modes */
                if (mode == 0x04) {
                    /* Origin mode */
                    if (addr <= 63) {
                        gPD.setLastRow(addr - 40);
                        if (gPD.getLastRow() <= 0) {
                            gPD.setLastRow(24);
                        }
                    }
                    if (data < TTX_MAX_COL) {
                        gPD.setLastCol(data);
                    }
                } else if (mode == 0x07) {
                    if (addr == 63) {
                        gPD.setLastRow(1);
                        gPD.setLastCol(0);
                    }
                }
            } else {
                if ((mode != 0x04) && (mode != 0x05)) {
                    gPD.setLastCol(addr);
                }
                if (mode == 0x08) {
                    //*** modified G0 and G2 character set designation */
                    gPD.setUseModified(true);
                    gPD.setModCharset((data >> 3) & 0x0F);
                    gPD.setModSubset(data & 0x07);
                } else if (mode == 0x09) {
                    //*** G0 character from modified G0 and G2 set */
                    if (gPD.isUseModified()) {
                        char set[] = WstUtils.getCharSet(WstUtils.CharacterSets.G0, gPD.getModCharset(), gPD.getModSubset());
                        int charIndex = data - 32;
                        if (set != null && charIndex >= 0 && charIndex < set.length) {
                            gPD.setCorrection(gPD.getLastRow(), gPD.getLastCol(), new ResolvedCharacterProvider(set[charIndex]));
                        }
                    } else {
                        gPD.setCorrection(gPD.getLastRow(), gPD.getLastCol(), new DefaultSetCharacterProvider(data, WstUtils.CharacterSets.G0));
                    }
                } else if (mode == 0x0F) {
                    //*** G2 character from modified G0 and G2 set */
                    if (gPD.isUseModified()) {
                        char set[] = WstUtils.getCharSet(WstUtils.CharacterSets.G2, gPD.getModCharset(), gPD.getModSubset());
                        int charIndex = data - 32;
                        if (set != null && charIndex >= 0 && charIndex < set.length) {
                            gPD.setCorrection(gPD.getLastRow(), gPD.getLastCol(), new ResolvedCharacterProvider(set[charIndex]));
                        }
                    } else {
                        gPD.setCorrection(gPD.getLastRow(), gPD.getLastCol(), new DefaultSetCharacterProvider(data, WstUtils.CharacterSets.G2));
                    }
                } else if (mode == 0x10) {
                    //*** G0 character from the Latin G0 set */
                    if (data == 42) {
                        gPD.setCorrection(gPD.getLastRow(), gPD.getLastCol(), new ResolvedCharacterProvider('@'));
                    } else {
                        gPD.setCorrection(gPD.getLastRow(), gPD.getLastCol(), new DefaultSetCharacterProvider(data, WstUtils.CharacterSets.G0));
                    }
                } else if ((mode > 0x10) && (mode <= 0x1F)) {
                    //*** G0 accented character */
                    char correction = DiacriticalMarks.getCharacter(mode & 0xF, data & 0x7F);
                    if (correction != '\0') {
                        gPD.setCorrection(gPD.getLastRow(), gPD.getLastCol(), new ResolvedCharacterProvider(correction));
                    }
                }
            }
            if ((mode == 0x1F) && (addr == 0x3F)) {
                break;
            }
        }
    }

    /*** packet 28 */
    private void handlePacket28() {
        int desig = rawParser.getDesignation();
        if ((desig == 0) || (desig == 4)) {
            if (log.isDebugEnabled()) {
                log.debug("Packet28 Function: " + rawParser.getPkt280Function() + " Page Coding: " + rawParser.getPkt280PageCoding() +
                        " DefaultG0G2: " + rawParser.getPkt280DefaultG0G2() + " SecondG0: " + rawParser.getPkt280SecondG0());
            }
            if (rawParser.getPkt280Function() == 0) {
                gPD.setLevel(1);
            } else {
                gPD.setLevel(2);
            }
            int index = rawParser.getPkt280DefaultG0G2();
            if (index != -1) {
                gPD.setDefG0G2Subset(index & 0x7);
                gPD.setDefG0G2Charset((index >> 3) & 0xF);
            }
            index = rawParser.getPkt280SecondG0();
            if (index != -1) {
                gPD.setSecondSubset(index & 0x7);
                gPD.setSecondCharset((index >> 3) & 0xF);
            }
        } else {
            if ((desig == 1) && (gPD.getLevel() == 1)) {
                if (log.isDebugEnabled()) {
                    log.debug("Packet28 designation == 1 CharactersetG0: " + rawParser.getPkt281CharsetG0());
                }
                int index = rawParser.getPkt281CharsetG0();
                if (index != -1) {
                    gPD.setDefG0G2Subset(index & 0x7);
                    gPD.setDefG0G2Charset((index >> 3) & 0xF);
                }
            }
        }
    }

    private void handlePacket29() {
        int desig = rawParser.getDesignation();
        if ((desig == 0) || (desig == 4)) {
            if (rawParser.getPkt290Function() == 0) {
                gPD.setLevel(1);
            } else {
                gPD.setLevel(2);
            }
            int index = rawParser.getPkt290DefaultG0G2();
            if (index != -1) {
                gPD.setDefG0G2Subset(index & 0x7);
                gPD.setDefG0G2Charset((index >> 3) & 0xF);
            }
            index = rawParser.getPkt290SecondG0();
            if (index != -1) {
                gPD.setSecondSubset(index & 0x7);
                gPD.setSecondCharset((index >> 3) & 0xF);
            }
        } else {
            if ((desig == 1) && (gPD.getLevel() == 1)) {
                int index = rawParser.getPkt291CharsetG0();
                if (index != -1) {
                    gPD.setDefG0G2Subset(index & 0x7);
                    gPD.setDefG0G2Charset((index >> 3) & 0xF);
                }
            }
        }
    }

    private char getCorrection(int row, int col) {
        CharacterProvider characterProvider = gPD.getCorrection(row, col);
        if (characterProvider != null) {
            return characterProvider.getCharacter(gPD);
        }
        return CHAR_EMPTY;
    }

    private byte checkParity(byte c) {
        byte p = c;
        byte par = (byte) (p & 1);

        for (int i = 0; i < 7; i++) {
            p >>= 1;
            par ^= ((byte) (p & 1));
        }
        return par;
    }

    @Override
    public boolean isSubtitling() {
        return gPD.isSubtitle();
    }

    public long getLastCharacterProcessedTimestamp() {
        return lastCharacterProcessedTimestamp;
    }

    @Override
    public void onModelChanged() {
        textModelChanged = true;
    }

    @Override
    public void onRowAppended(int row, int index, int length) {
        textModelChanged = true;
    }

    @Override
    public void onRowChanged(int row) {
        textModelChanged = true;
    }

    @Override
    public void onPenRowChanged(int row) {
        textModelChanged = true;
    }

    @Override
    public void onPenRowAppended(int row, int index, int length) {
        textModelChanged = true;
    }

}
