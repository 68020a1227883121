package com.briberia.monako.data.types.dolby;

/**
 * Alokacia kanalov (CA) z Audio InfoFrame, pre kazdu hodnotu 0-31 priradenie 8 vstupnych kanalov
 */
public enum AudioInfoFrameChannelAllocation {

    /**
     * Declaration order is the CA code, because getChannelAllocationById returns values()[id].
     * CA_nn must stay at ordinal nn, so no constant may be inserted, removed or reordered. Every
     * row has exactly eight entries, in the fixed slot order noted beside CA_00. NONE marks an
     * empty slot, and every assigned entry uses program 0.
     */
    CA_00("2/0"
            ,ChannelAssignment.CA(0, AudioChannelSpaceLocation.L)   // 1 FL ID=0      L on AES/EBU Stream Program 1
            ,ChannelAssignment.CA(0, AudioChannelSpaceLocation.R)   // 2 FR ID=0      R on AES/EBU Stream Program 1
            ,ChannelAssignment.NONE                           // 3 LFE
            ,ChannelAssignment.NONE                           // 4 FC
            ,ChannelAssignment.NONE                           // 5 BL
            ,ChannelAssignment.NONE                           // 6 BR
            ,ChannelAssignment.NONE                           // 7 FRC
            ,ChannelAssignment.NONE                           // 8 FLC
    ),
    /**
     * Each odd code repeats the layout of the even code before it and adds LFE in slot 2. This
     * pairing holds for every pair from CA_00/CA_01 through CA_30/CA_31.
     */
    CA_01("2/0L"
            ,ChannelAssignment.CA(0, AudioChannelSpaceLocation.L)   // 1 FL ID=0      L on AES/EBU Stream Program 1
            ,ChannelAssignment.CA(0, AudioChannelSpaceLocation.R)   // 2 FR ID=0      R on AES/EBU Stream Program 1
            ,ChannelAssignment.CA(0, AudioChannelSpaceLocation.LFE) // 3 LFE ID=0       LFE on AES/EBU Stream Program 1
            ,ChannelAssignment.NONE                           // 4 FC
            ,ChannelAssignment.NONE                           // 5 BL
            ,ChannelAssignment.NONE                           // 6 BR
            ,ChannelAssignment.NONE                           // 7 FRC
            ,ChannelAssignment.NONE                           // 8 FLC

    ),
    /**
     * C always goes to slot 3 (FC), even when slot 2 is empty. Slot positions are fixed by the
     * table, not packed by which channels are present.
     */
    CA_02("3/0"
            ,ChannelAssignment.CA(0, AudioChannelSpaceLocation.L)   // 01 FL ID=0      L on AES/EBU Stream Program 1
            ,ChannelAssignment.CA(0, AudioChannelSpaceLocation.R)   // 02 FR ID=0      R on AES/EBU Stream Program 1
            ,ChannelAssignment.NONE                           // 03 LFE
            ,ChannelAssignment.CA(0, AudioChannelSpaceLocation.C)   // 04 FC ID=0      C on AES/EBU Stream Program 1
            ,ChannelAssignment.NONE                           // 05 BL
            ,ChannelAssignment.NONE                           // 06 BR
            ,ChannelAssignment.NONE                           // 07 FRC
            ,ChannelAssignment.NONE                           // 08 FLC

    ),
    CA_03("3/0L"
            ,ChannelAssignment.CA(0, AudioChannelSpaceLocation.L)   // 01 FL ID=0      L on AES/EBU Stream Program 1
            ,ChannelAssignment.CA(0, AudioChannelSpaceLocation.R)   // 02 FR ID=0      R on AES/EBU Stream Program 1
            ,ChannelAssignment.CA(0, AudioChannelSpaceLocation.LFE) // 03 LFE ID=0       LFE on AES/EBU Stream Program 1
            ,ChannelAssignment.CA(0, AudioChannelSpaceLocation.C)   // 04 FC ID=0      C on AES/EBU Stream Program 1
            ,ChannelAssignment.NONE                           // 05 BL
            ,ChannelAssignment.NONE                           // 06 BR
            ,ChannelAssignment.NONE                           // 07 FRC
            ,ChannelAssignment.NONE                           // 08 FLC

    ),
    /**
     * A single surround S goes to slot 4 while slot 5 stays NONE. The same placement is used in
     * CA_04-CA_07 and CA_24-CA_27.
     */
    CA_04("2/1"
            ,ChannelAssignment.CA(0, AudioChannelSpaceLocation.L)   // 01 FL ID=0      L on AES/EBU Stream Program 1
            ,ChannelAssignment.CA(0, AudioChannelSpaceLocation.R)   // 02 FR ID=0      R on AES/EBU Stream Program 1
            ,ChannelAssignment.NONE                           // 03 LFE
            ,ChannelAssignment.NONE                           // 04 FC
            ,ChannelAssignment.CA(0, AudioChannelSpaceLocation.S)   // 05 BL ID=0      S on AES/EBU Stream Program 1
            ,ChannelAssignment.NONE                           // 06 BR
            ,ChannelAssignment.NONE                           // 07 FRC
            ,ChannelAssignment.NONE                           // 08 FLC

    ),
    CA_05("2/1L"
            ,ChannelAssignment.CA(0, AudioChannelSpaceLocation.L)   // 01 FL ID=0      L on AES/EBU Stream Program 1
            ,ChannelAssignment.CA(0, AudioChannelSpaceLocation.R)   // 02 FR ID=0      R on AES/EBU Stream Program 1
            ,ChannelAssignment.CA(0, AudioChannelSpaceLocation.LFE) // 03 LFE ID=0      LFE on AES/EBU Stream Program 1
            ,ChannelAssignment.NONE                           // 04 FC
            ,ChannelAssignment.CA(0, AudioChannelSpaceLocation.S)   // 05 BL ID=0      S on AES/EBU Stream Program 1
            ,ChannelAssignment.NONE                           // 06 BR
            ,ChannelAssignment.NONE                           // 07 FRC
            ,ChannelAssignment.NONE                           // 08 FLC

    ),
    CA_06("3/1"
            ,ChannelAssignment.CA(0, AudioChannelSpaceLocation.L)   // 01 FL ID=0      L on AES/EBU Stream Program 1
            ,ChannelAssignment.CA(0, AudioChannelSpaceLocation.R)   // 02 FR ID=0      R on AES/EBU Stream Program 1
            ,ChannelAssignment.NONE                           // 03 LFE
            ,ChannelAssignment.CA(0, AudioChannelSpaceLocation.C)   // 04 FC ID=0      C on AES/EBU Stream Program 1
            ,ChannelAssignment.CA(0, AudioChannelSpaceLocation.S)   // 05 BL ID=0      S on AES/EBU Stream Program 1
            ,ChannelAssignment.NONE                           // 06 BR
            ,ChannelAssignment.NONE                           // 07 FRC
            ,ChannelAssignment.NONE                           // 08 FLC

    ),
    CA_07("3/1L"
            ,ChannelAssignment.CA(0, AudioChannelSpaceLocation.L)   // 01 FL ID=0      L on AES/EBU Stream Program 1
            ,ChannelAssignment.CA(0, AudioChannelSpaceLocation.R)   // 02 FR ID=0      R on AES/EBU Stream Program 1
            ,ChannelAssignment.CA(0, AudioChannelSpaceLocation.LFE) // 03 LFE ID=0       LFE on AES/EBU Stream Program 1
            ,ChannelAssignment.CA(0, AudioChannelSpaceLocation.C)   // 04 FC ID=0      C on AES/EBU Stream Program 1
            ,ChannelAssignment.CA(0, AudioChannelSpaceLocation.S)   // 05 BL ID=0      S on AES/EBU Stream Program 1
            ,ChannelAssignment.NONE                           // 06 BR
            ,ChannelAssignment.NONE                           // 07 FRC
            ,ChannelAssignment.NONE                           // 08 FLC

    ),
    CA_08("2/2"
            ,ChannelAssignment.CA(0, AudioChannelSpaceLocation.L)   // 01 FL ID=0      L on AES/EBU Stream Program 1
            ,ChannelAssignment.CA(0, AudioChannelSpaceLocation.R)   // 02 FR ID=0      R on AES/EBU Stream Program 1
            ,ChannelAssignment.NONE                           // 03 LFE
            ,ChannelAssignment.NONE                           // 04 FC
            ,ChannelAssignment.CA(0, AudioChannelSpaceLocation.Ls)  // 05 BL ID=0      Ls on AES/EBU Stream Program 1
            ,ChannelAssignment.CA(0, AudioChannelSpaceLocation.Rs)  // 06 BR ID=0      Rs on AES/EBU Stream Program 1
            ,ChannelAssignment.NONE                           // 07 FRC
            ,ChannelAssignment.NONE                           // 08 FLC

    ),
    CA_09("2/2L"
            ,ChannelAssignment.CA(0, AudioChannelSpaceLocation.L)   // 01 FL ID=0      L on AES/EBU Stream Program 1
            ,ChannelAssignment.CA(0, AudioChannelSpaceLocation.R)   // 02 FR ID=0      R on AES/EBU Stream Program 1
            ,ChannelAssignment.CA(0, AudioChannelSpaceLocation.LFE) // 03 LFE ID=0       LFE on AES/EBU Stream Program 1
            ,ChannelAssignment.NONE                           // 04 FC
            ,ChannelAssignment.CA(0, AudioChannelSpaceLocation.Ls)  // 05 BL ID=0      Ls on AES/EBU Stream Program 1
            ,ChannelAssignment.CA(0, AudioChannelSpaceLocation.Rs)  // 06 BR ID=0      Rs on AES/EBU Stream Program 1
            ,ChannelAssignment.NONE                           // 07 FRC
            ,ChannelAssignment.NONE                           // 08 FLC

    ),
    CA_10("3/2"
            ,ChannelAssignment.CA(0, AudioChannelSpaceLocation.L)   // 01 FL ID=0      L on AES/EBU Stream Program 1
            ,ChannelAssignment.CA(0, AudioChannelSpaceLocation.R)   // 02 FR ID=0      R on AES/EBU Stream Program 1
            ,ChannelAssignment.NONE                           // 03 LFE
            ,ChannelAssignment.CA(0, AudioChannelSpaceLocation.C)   // 04 FC ID=0      C on AES/EBU Stream Program 1
            ,ChannelAssignment.CA(0, AudioChannelSpaceLocation.Ls)  // 05 BL ID=0      Ls on AES/EBU Stream Program 1
            ,ChannelAssignment.CA(0, AudioChannelSpaceLocation.Rs)  // 06 BR ID=0      Rs on AES/EBU Stream Program 1
            ,ChannelAssignment.NONE                           // 07 FRC
            ,ChannelAssignment.NONE                           // 08 FLC

    ),
    CA_11("3/2L"
            ,ChannelAssignment.CA(0, AudioChannelSpaceLocation.L)   // 01 FL ID=0      L on AES/EBU Stream Program 1
            ,ChannelAssignment.CA(0, AudioChannelSpaceLocation.R)   // 02 FR ID=0      R on AES/EBU Stream Program 1
            ,ChannelAssignment.CA(0, AudioChannelSpaceLocation.LFE) // 03 LFE ID=0       LFE on AES/EBU Stream Program 1
            ,ChannelAssignment.CA(0, AudioChannelSpaceLocation.C)   // 04 FC ID=0      C on AES/EBU Stream Program 1
            ,ChannelAssignment.CA(0, AudioChannelSpaceLocation.Ls)  // 05 BL ID=0      Ls on AES/EBU Stream Program 1
            ,ChannelAssignment.CA(0, AudioChannelSpaceLocation.Rs)  // 06 BR ID=0      Rs on AES/EBU Stream Program 1
            ,ChannelAssignment.NONE                           // 07 FRC
            ,ChannelAssignment.NONE                           // 08 FLC

    ),
    /**
     * With three surrounds, Ls and Rs keep slots 4 and 5 and S moves to slot 6. This holds for
     * CA_12-CA_15.
     */
    CA_12("2/3"
            ,ChannelAssignment.CA(0, AudioChannelSpaceLocation.L)   // 01 FL ID=0      L on AES/EBU Stream Program 1
            ,ChannelAssignment.CA(0, AudioChannelSpaceLocation.R)   // 02 FR ID=0      R on AES/EBU Stream Program 1
            ,ChannelAssignment.NONE                           // 03 LFE
            ,ChannelAssignment.NONE                           // 04 FC
            ,ChannelAssignment.CA(0, AudioChannelSpaceLocation.Ls)  // 05 BL ID=0      Ls on AES/EBU Stream Program 1
            ,ChannelAssignment.CA(0, AudioChannelSpaceLocation.Rs)  // 06 BR ID=0      Rs on AES/EBU Stream Program 1
            ,ChannelAssignment.CA(0, AudioChannelSpaceLocation.S)   // 07 FRC ID=0     S on AES/EBU Stream Program 1
            ,ChannelAssignment.NONE                           // 08 FLC

    ),
    CA_13("2/3L"
            ,ChannelAssignment.CA(0, AudioChannelSpaceLocation.L)   // 01 FL ID=0      L on AES/EBU Stream Program 1
            ,ChannelAssignment.CA(0, AudioChannelSpaceLocation.R)   // 02 FR ID=0      R on AES/EBU Stream Program 1
            ,ChannelAssignment.CA(0, AudioChannelSpaceLocation.LFE) // 03 LFE ID=0       LFE on AES/EBU Stream Program 1
            ,ChannelAssignment.NONE                           // 04 FC
            ,ChannelAssignment.CA(0, AudioChannelSpaceLocation.Ls)  // 05 BL ID=0      Ls on AES/EBU Stream Program 1
            ,ChannelAssignment.CA(0, AudioChannelSpaceLocation.Rs)  // 06 BR ID=0      Rs on AES/EBU Stream Program 1
            ,ChannelAssignment.CA(0, AudioChannelSpaceLocation.S)   // 07 FRC ID=0     S on AES/EBU Stream Program 1
            ,ChannelAssignment.NONE                           // 08 FLC

    ),
    CA_14("3/3"
            ,ChannelAssignment.CA(0, AudioChannelSpaceLocation.L)   // 01 FL ID=0      L on AES/EBU Stream Program 1
            ,ChannelAssignment.CA(0, AudioChannelSpaceLocation.R)   // 02 FR ID=0      R on AES/EBU Stream Program 1
            ,ChannelAssignment.NONE                           // 03 LFE
            ,ChannelAssignment.CA(0, AudioChannelSpaceLocation.C)   // 04 FC ID=0      C on AES/EBU Stream Program 1
            ,ChannelAssignment.CA(0, AudioChannelSpaceLocation.Ls)  // 05 BL ID=0      Ls on AES/EBU Stream Program 1
            ,ChannelAssignment.CA(0, AudioChannelSpaceLocation.Rs)  // 06 BR ID=0      Rs on AES/EBU Stream Program 1
            ,ChannelAssignment.CA(0, AudioChannelSpaceLocation.S)   // 07 FRC ID=0     S on AES/EBU Stream Program 1
            ,ChannelAssignment.NONE                           // 08 FLC

    ),
    CA_15("3/3L"
            ,ChannelAssignment.CA(0, AudioChannelSpaceLocation.L)   // 01 FL ID=0      L on AES/EBU Stream Program 1
            ,ChannelAssignment.CA(0, AudioChannelSpaceLocation.R)   // 02 FR ID=0      R on AES/EBU Stream Program 1
            ,ChannelAssignment.CA(0, AudioChannelSpaceLocation.LFE) // 03 LFE ID=0       LFE on AES/EBU Stream Program 1
            ,ChannelAssignment.CA(0, AudioChannelSpaceLocation.C)   // 04 FC ID=0      C on AES/EBU Stream Program 1
            ,ChannelAssignment.CA(0, AudioChannelSpaceLocation.Ls)  // 05 BL ID=0      Ls on AES/EBU Stream Program 1
            ,ChannelAssignment.CA(0, AudioChannelSpaceLocation.Rs)  // 06 BR ID=0      Rs on AES/EBU Stream Program 1
            ,ChannelAssignment.CA(0, AudioChannelSpaceLocation.S)   // 07 FRC ID=0     S on AES/EBU Stream Program 1
            ,ChannelAssignment.NONE                           // 08 FLC

    ),
    /**
     * With four surrounds, Bsl and Bsr take slots 6 and 7 after Ls/Rs in 4 and 5. This holds for
     * CA_16-CA_19.
     */
    CA_16("2/4"
            ,ChannelAssignment.CA(0, AudioChannelSpaceLocation.L)   // 01 FL ID=0      L on AES/EBU Stream Program 1
            ,ChannelAssignment.CA(0, AudioChannelSpaceLocation.R)   // 02 FR ID=0      R on AES/EBU Stream Program 1
            ,ChannelAssignment.NONE                           // 03 LFE
            ,ChannelAssignment.NONE                           // 04 FC
            ,ChannelAssignment.CA(0, AudioChannelSpaceLocation.Ls)  // 05 BL ID=0      Ls on AES/EBU Stream Program 1
            ,ChannelAssignment.CA(0, AudioChannelSpaceLocation.Rs)  // 06 BR ID=0      Rs on AES/EBU Stream Program 1
            ,ChannelAssignment.CA(0, AudioChannelSpaceLocation.Bsl) // 07 FRC ID=0     Bsl on AES/EBU Stream Program 1
            ,ChannelAssignment.CA(0, AudioChannelSpaceLocation.Bsr) // 08 FLC ID=0      Bsr on AES/EBU Stream Program 1

    ),
    CA_17("2/4L"
            ,ChannelAssignment.CA(0, AudioChannelSpaceLocation.L)   // 01 FL ID=0      L on AES/EBU Stream Program 1
            ,ChannelAssignment.CA(0, AudioChannelSpaceLocation.R)   // 02 FR ID=0      R on AES/EBU Stream Program 1
            ,ChannelAssignment.CA(0, AudioChannelSpaceLocation.LFE) // 03 LFE ID=0       LFE on AES/EBU Stream Program 1
            ,ChannelAssignment.NONE                           // 04 FC
            ,ChannelAssignment.CA(0, AudioChannelSpaceLocation.Ls)  // 05 BL ID=0      Ls on AES/EBU Stream Program 1
            ,ChannelAssignment.CA(0, AudioChannelSpaceLocation.Rs)  // 06 BR ID=0      Rs on AES/EBU Stream Program 1
            ,ChannelAssignment.CA(0, AudioChannelSpaceLocation.Bsl) // 07 FRC ID=0     Bsl on AES/EBU Stream Program 1
            ,ChannelAssignment.CA(0, AudioChannelSpaceLocation.Bsr) // 08 FLC ID=0      Bsr on AES/EBU Stream Program 1

    ),
    CA_18("3/4"
            ,ChannelAssignment.CA(0, AudioChannelSpaceLocation.L)   // 01 FL ID=0      L on AES/EBU Stream Program 1
            ,ChannelAssignment.CA(0, AudioChannelSpaceLocation.R)   // 02 FR ID=0      R on AES/EBU Stream Program 1
            ,ChannelAssignment.NONE                           // 03 LFE
            ,ChannelAssignment.CA(0, AudioChannelSpaceLocation.C)   // 04 FC ID=0      C on AES/EBU Stream Program 1
            ,ChannelAssignment.CA(0, AudioChannelSpaceLocation.Ls)  // 05 BL ID=0      Ls on AES/EBU Stream Program 1
            ,ChannelAssignment.CA(0, AudioChannelSpaceLocation.Rs)  // 06 BR ID=0      Rs on AES/EBU Stream Program 1
            ,ChannelAssignment.CA(0, AudioChannelSpaceLocation.Bsl) // 07 FRC ID=0     Bsl on AES/EBU Stream Program 1
            ,ChannelAssignment.CA(0, AudioChannelSpaceLocation.Bsr) // 08 FLC ID=0      Bsr on AES/EBU Stream Program 1

    ),
    CA_19("3/4L"
            ,ChannelAssignment.CA(0, AudioChannelSpaceLocation.L)   // 01 FL ID=0      L on AES/EBU Stream Program 1
            ,ChannelAssignment.CA(0, AudioChannelSpaceLocation.R)   // 02 FR ID=0      R on AES/EBU Stream Program 1
            ,ChannelAssignment.CA(0, AudioChannelSpaceLocation.LFE) // 03 LFE ID=0       LFE on AES/EBU Stream Program 1
            ,ChannelAssignment.CA(0, AudioChannelSpaceLocation.C)   // 04 FC ID=0      C on AES/EBU Stream Program 1
            ,ChannelAssignment.CA(0, AudioChannelSpaceLocation.Ls)  // 05 BL ID=0      Ls on AES/EBU Stream Program 1
            ,ChannelAssignment.CA(0, AudioChannelSpaceLocation.Rs)  // 06 BR ID=0      Rs on AES/EBU Stream Program 1
            ,ChannelAssignment.CA(0, AudioChannelSpaceLocation.Bsl) // 07 FRC
            ,ChannelAssignment.CA(0, AudioChannelSpaceLocation.Bsr) // 08 FLC

    ),
    /**
     * From CA_20 on, slots 6 and 7 hold Le and Re instead of surrounds. Le and Re are counted in
     * the first number of the label, so "4/0" is L, R, Le, Re.
     */
    CA_20("4/0"
            ,ChannelAssignment.CA(0, AudioChannelSpaceLocation.L)   // 01 FL ID=0      L on AES/EBU Stream Program 1
            ,ChannelAssignment.CA(0, AudioChannelSpaceLocation.R)   // 02 FR ID=0      R on AES/EBU Stream Program 1
            ,ChannelAssignment.NONE                           // 03 LFE
            ,ChannelAssignment.NONE                           // 04 FC
            ,ChannelAssignment.NONE                           // 05 BL
            ,ChannelAssignment.NONE                           // 06 BR
            ,ChannelAssignment.CA(0, AudioChannelSpaceLocation.Le)  // 07 FRC ID=0     Le on AES/EBU Stream Program 1
            ,ChannelAssignment.CA(0, AudioChannelSpaceLocation.Re)  // 08 FLC  ID=0    Re on AES/EBU Stream Program 1

    ),
    CA_21("4/0L"
            ,ChannelAssignment.CA(0, AudioChannelSpaceLocation.L)   // 01 FL ID=0      L on AES/EBU Stream Program 1
            ,ChannelAssignment.CA(0, AudioChannelSpaceLocation.R)   // 02 FR ID=0      R on AES/EBU Stream Program 1
            ,ChannelAssignment.CA(0, AudioChannelSpaceLocation.LFE) // 03 LFE ID=0       LFE on AES/EBU Stream Program 1
            ,ChannelAssignment.NONE                           // 04 FC
            ,ChannelAssignment.NONE                           // 05 BL
            ,ChannelAssignment.NONE                           // 06 BR
            ,ChannelAssignment.CA(0, AudioChannelSpaceLocation.Le)  // 07 FRC ID=0     Le on AES/EBU Stream Program 1
            ,ChannelAssignment.CA(0, AudioChannelSpaceLocation.Re)  // 08 FLC  ID=0    Re on AES/EBU Stream Program 1

    ),
    CA_22("5/0"
            ,ChannelAssignment.CA(0, AudioChannelSpaceLocation.L)   // 01 FL ID=0      L on AES/EBU Stream Program 1
            ,ChannelAssignment.CA(0, AudioChannelSpaceLocation.R)   // 02 FR ID=0      R on AES/EBU Stream Program 1
            ,ChannelAssignment.NONE                           // 03 LFE
            ,ChannelAssignment.CA(0, AudioChannelSpaceLocation.C)   // 04 FC ID=0      C on AES/EBU Stream Program 1
            ,ChannelAssignment.NONE                           // 05 BL
            ,ChannelAssignment.NONE                           // 06 BR
            ,ChannelAssignment.CA(0, AudioChannelSpaceLocation.Le)  // 07 FRC ID=0     Le on AES/EBU Stream Program 1
            ,ChannelAssignment.CA(0, AudioChannelSpaceLocation.Re)  // 08 FLC  ID=0    Re on AES/EBU Stream Program 1

    ),
    CA_23("5/0L"
            ,ChannelAssignment.CA(0, AudioChannelSpaceLocation.L)   // 01 FL ID=0      L on AES/EBU Stream Program 1
            ,ChannelAssignment.CA(0, AudioChannelSpaceLocation.R)   // 02 FR ID=0      R on AES/EBU Stream Program 1
            ,ChannelAssignment.CA(0, AudioChannelSpaceLocation.LFE) // 03 LFE ID=0       LFE on AES/EBU Stream Program 1
            ,ChannelAssignment.CA(0, AudioChannelSpaceLocation.C)   // 04 FC ID=0      C on AES/EBU Stream Program 1
            ,ChannelAssignment.NONE                           // 05 BL
            ,ChannelAssignment.NONE                           // 06 BR
            ,ChannelAssignment.CA(0, AudioChannelSpaceLocation.Le)  // 07 FRC ID=0     Le on AES/EBU Stream Program 1
            ,ChannelAssignment.CA(0, AudioChannelSpaceLocation.Re)  // 08 FLC  ID=0    Re on AES/EBU Stream Program 1

    ),
    CA_24("4/1"
            ,ChannelAssignment.CA(0, AudioChannelSpaceLocation.L)   // 01 FL ID=0      L on AES/EBU Stream Program 1
            ,ChannelAssignment.CA(0, AudioChannelSpaceLocation.R)   // 02 FR ID=0      R on AES/EBU Stream Program 1
            ,ChannelAssignment.NONE                           // 03 LFE
            ,ChannelAssignment.NONE                           // 04 FC
            ,ChannelAssignment.CA(0, AudioChannelSpaceLocation.S)   // 05 BL ID=0      S on AES/EBU Stream Program 1
            ,ChannelAssignment.NONE                           // 06 BR
            ,ChannelAssignment.CA(0, AudioChannelSpaceLocation.Le)  // 07 FRC ID=0     Le on AES/EBU Stream Program 1
            ,ChannelAssignment.CA(0, AudioChannelSpaceLocation.Re)  // 08 FLC  ID=0    Re on AES/EBU Stream Program 1

    ),
    CA_25("4/1L"
            ,ChannelAssignment.CA(0, AudioChannelSpaceLocation.L)   // 01 FL ID=0      L on AES/EBU Stream Program 1
            ,ChannelAssignment.CA(0, AudioChannelSpaceLocation.R)   // 02 FR ID=0      R on AES/EBU Stream Program 1
            ,ChannelAssignment.CA(0, AudioChannelSpaceLocation.LFE) // 03 LFE ID=0       LFE on AES/EBU Stream Program 1
            ,ChannelAssignment.NONE                           // 04 FC
            ,ChannelAssignment.CA(0, AudioChannelSpaceLocation.S)   // 05 BL ID=0      S on AES/EBU Stream Program 1
            ,ChannelAssignment.NONE                           // 06 BR
            ,ChannelAssignment.CA(0, AudioChannelSpaceLocation.Le)  // 07 FRC ID=0     Le on AES/EBU Stream Program 1
            ,ChannelAssignment.CA(0, AudioChannelSpaceLocation.Re)  // 08 FLC  ID=0    Re on AES/EBU Stream Program 1

    ),
    CA_26("5/1"
            ,ChannelAssignment.CA(0, AudioChannelSpaceLocation.L)   // 01 FL ID=0      L on AES/EBU Stream Program 1
            ,ChannelAssignment.CA(0, AudioChannelSpaceLocation.R)   // 02 FR ID=0      R on AES/EBU Stream Program 1
            ,ChannelAssignment.NONE                           // 03 LFE
            ,ChannelAssignment.CA(0, AudioChannelSpaceLocation.C)   // 04 FC ID=0      C on AES/EBU Stream Program 1
            ,ChannelAssignment.CA(0, AudioChannelSpaceLocation.S)   // 05 BL ID=0      S on AES/EBU Stream Program 1
            ,ChannelAssignment.NONE                           // 06 BR
            ,ChannelAssignment.CA(0, AudioChannelSpaceLocation.Le)  // 07 FRC ID=0     Le on AES/EBU Stream Program 1
            ,ChannelAssignment.CA(0, AudioChannelSpaceLocation.Re)  // 08 FLC  ID=0    Re on AES/EBU Stream Program 1

    ),
    CA_27("5/1L"
            ,ChannelAssignment.CA(0, AudioChannelSpaceLocation.L)   // 01 FL ID=0      L on AES/EBU Stream Program 1
            ,ChannelAssignment.CA(0, AudioChannelSpaceLocation.R)   // 02 FR ID=0      R on AES/EBU Stream Program 1
            ,ChannelAssignment.CA(0, AudioChannelSpaceLocation.LFE) // 03 LFE ID=0       LFE on AES/EBU Stream Program 1
            ,ChannelAssignment.CA(0, AudioChannelSpaceLocation.C)   // 04 FC ID=0      C on AES/EBU Stream Program 1
            ,ChannelAssignment.CA(0, AudioChannelSpaceLocation.S)   // 05 BL ID=0      S on AES/EBU Stream Program 1
            ,ChannelAssignment.NONE                           // 06 BR
            ,ChannelAssignment.CA(0, AudioChannelSpaceLocation.Le)  // 07 FRC ID=0     Le on AES/EBU Stream Program 1
            ,ChannelAssignment.CA(0, AudioChannelSpaceLocation.Re)  // 08 FLC  ID=0    Re on AES/EBU Stream Program 1

    ),
    CA_28("4/2"
            ,ChannelAssignment.CA(0, AudioChannelSpaceLocation.L)   // 01 FL ID=0      L on AES/EBU Stream Program 1
            ,ChannelAssignment.CA(0, AudioChannelSpaceLocation.R)   // 02 FR ID=0      R on AES/EBU Stream Program 1
            ,ChannelAssignment.NONE                           // 03 LFE
            ,ChannelAssignment.NONE                           // 04 FC
            ,ChannelAssignment.CA(0, AudioChannelSpaceLocation.Ls)  // 05 BL ID=0      Ls on AES/EBU Stream Program 1
            ,ChannelAssignment.CA(0, AudioChannelSpaceLocation.Rs)  // 06 BR ID=0      Rs on AES/EBU Stream Program 1
            ,ChannelAssignment.CA(0, AudioChannelSpaceLocation.Le)  // 07 FRC ID=0     Le on AES/EBU Stream Program 1
            ,ChannelAssignment.CA(0, AudioChannelSpaceLocation.Re)  // 08 FLC  ID=0    Re on AES/EBU Stream Program 1

    ),
    CA_29("4/2L"
            ,ChannelAssignment.CA(0, AudioChannelSpaceLocation.L)   // 01 FL ID=0      L on AES/EBU Stream Program 1
            ,ChannelAssignment.CA(0, AudioChannelSpaceLocation.R)   // 02 FR ID=0      R on AES/EBU Stream Program 1
            ,ChannelAssignment.CA(0, AudioChannelSpaceLocation.LFE) // 03 LFE ID=0       LFE on AES/EBU Stream Program 1
            ,ChannelAssignment.NONE                           // 04 FC
            ,ChannelAssignment.CA(0, AudioChannelSpaceLocation.Ls)  // 05 BL ID=0      Ls on AES/EBU Stream Program 1
            ,ChannelAssignment.CA(0, AudioChannelSpaceLocation.Rs)  // 06 BR ID=0      Rs on AES/EBU Stream Program 1
            ,ChannelAssignment.CA(0, AudioChannelSpaceLocation.Le)  // 07 FRC ID=0     Le on AES/EBU Stream Program 1
            ,ChannelAssignment.CA(0, AudioChannelSpaceLocation.Re)  // 08 FLC  ID=0    Re on AES/EBU Stream Program 1

    ),
    CA_30("5/2"
            ,ChannelAssignment.CA(0, AudioChannelSpaceLocation.L)   // 01 FL ID=0      L on AES/EBU Stream Program 1
            ,ChannelAssignment.CA(0, AudioChannelSpaceLocation.R)   // 02 FR ID=0      R on AES/EBU Stream Program 1
            ,ChannelAssignment.NONE                           // 03 LFE
            ,ChannelAssignment.CA(0, AudioChannelSpaceLocation.C)   // 04 FC ID=0      C on AES/EBU Stream Program 1
            ,ChannelAssignment.CA(0, AudioChannelSpaceLocation.Ls)  // 05 BL ID=0      Ls on AES/EBU Stream Program 1
            ,ChannelAssignment.CA(0, AudioChannelSpaceLocation.Rs)  // 06 BR ID=0      Rs on AES/EBU Stream Program 1
            ,ChannelAssignment.CA(0, AudioChannelSpaceLocation.Le)  // 07 FRC ID=0     Le on AES/EBU Stream Program 1
            ,ChannelAssignment.CA(0, AudioChannelSpaceLocation.Re)  // 08 FLC  ID=0    Re on AES/EBU Stream Program 1

    ),
    CA_31("5/2L"
            ,ChannelAssignment.CA(0, AudioChannelSpaceLocation.L)   // 01 FL ID=0      L on AES/EBU Stream Program 1
            ,ChannelAssignment.CA(0, AudioChannelSpaceLocation.R)   // 02 FR ID=0      R on AES/EBU Stream Program 1
            ,ChannelAssignment.CA(0, AudioChannelSpaceLocation.LFE) // 03 LFE ID=0       LFE on AES/EBU Stream Program 1
            ,ChannelAssignment.CA(0, AudioChannelSpaceLocation.C)   // 04 FC ID=0      C on AES/EBU Stream Program 1
            ,ChannelAssignment.CA(0, AudioChannelSpaceLocation.Ls)  // 05 BL ID=0      Ls on AES/EBU Stream Program 1
            ,ChannelAssignment.CA(0, AudioChannelSpaceLocation.Rs)  // 06 BR ID=0      Rs on AES/EBU Stream Program 1
            ,ChannelAssignment.CA(0, AudioChannelSpaceLocation.Le)  // 07 FRC ID=0     Le on AES/EBU Stream Program 1
            ,ChannelAssignment.CA(0, AudioChannelSpaceLocation.Re)  // 08 FLC  ID=0    Re on AES/EBU Stream Program 1

    )

    ;

    /** konstanta oznacujuca, ze nie je prideleny kanal **/
    public static final int CHANNEL_UNASSIGNED = -1;

    /**
     * This is the slot count per row. getInputChannelAssignment bounds the index by this constant
     * rather than by the array length, so every row must hold exactly this many entries.
     */
    public static final int OUTPUT_CHANNEL_ASSIGNMENT_COUNT = 8;

    /**
     * This is the layout label, for example "3/2L". The first number counts front positions used
     * (L, R, C, Le, Re) and the second counts surround positions (S, Ls, Rs, Bsl, Bsr). A trailing
     * L means slot 2 carries LFE, so "3/2L" fills slots 0-5.
     */
    private final String description;

    /** priradenie kanalov pre 8 kanalov (index 0-7), NONE ak kanal nie je prideleny **/
    private final ChannelAssignment[] outputChannelAssignment;

    public String getDescription() {
        return description;
    }

    /**
     * The varargs array is stored as passed, not copied. The asserts only run with assertions
     * enabled (-ea); otherwise a row of the wrong length is accepted here, so row lengths must be
     * kept at eight by hand.
     */
    AudioInfoFrameChannelAllocation(String description, ChannelAssignment... outputChannelAssignment) {
        assert outputChannelAssignment != null;
        assert outputChannelAssignment.length == OUTPUT_CHANNEL_ASSIGNMENT_COUNT;
        this.description = description;
        this.outputChannelAssignment = outputChannelAssignment;
    }

    /**
     * Vrati Channel Allocation podla id, alebo null ak neexistuje
     */
    public static AudioInfoFrameChannelAllocation getChannelAllocationById(int channelAllocationId) {
        // Valid ids are 0 to values().length - 1, that is 0-31, and anything outside gives null
        // rather than an exception. For example, id 10 returns CA_10, which prints as "3/2".
        // values() returns a new copy of the constant array on each call.
        if (channelAllocationId < 0) {
            return null;
        }
        if (channelAllocationId >= values().length) {
            return null;
        }

        return values()[channelAllocationId];
    }

    /**
     * An unknown allocation id also yields CHANNEL_UNASSIGNED, so -1 stands for both a bad id and
     * an absent channel. For example, (11, 0, C) returns 3. (8, 0, C) returns -1 because "2/2" has
     * no centre. Any programId other than 0 returns -1, since every row uses program 0.
     */
    public static int getInputChannel(int channelAllocationId, int programId, AudioChannelSpaceLocation location) {
        AudioInfoFrameChannelAllocation channelAllocation = getChannelAllocationById(channelAllocationId);
        if (channelAllocation == null) {
            return CHANNEL_UNASSIGNED;
        }
        return channelAllocation.getInputChannel(programId, location);
    }

    /**
     * Vrati vstupny kanal podla programu a umiestnenia
     * @return index kanala, alebo -1 ak kanal nebol najdeny
     */
    public int getInputChannel(int programId, AudioChannelSpaceLocation location) {
        // Slots are scanned from 0 upward and the first match wins. A (program, location) pair
        // listed twice in one row would therefore resolve to the lower index. Each row keeps its
        // pairs unique, which makes this the inverse of getInputChannelAssignment for assigned
        // slots.
        for(int iChannel = 0; iChannel < outputChannelAssignment.length; iChannel++) {
            ChannelAssignment channelAssignment = outputChannelAssignment[iChannel];
            // The null test is required because NONE is null. Matching is by programId and
            // location value, not by instance, since every row builds its own ChannelAssignment
            // objects.
            if (channelAssignment != null
                    && channelAssignment.getProgramId() == programId
                    && channelAssignment.getAudioChannelSpaceLocation() == location) {
                return iChannel;
            }
        }
        return CHANNEL_UNASSIGNED;
    }

    /**
     * Vrati Channel assignement pre vstupny kanal podla channelAllocationId (0-31)
     */
    public static ChannelAssignment getInputChannelAssignment(int channelAllocationId, int inputChannelId) {
        // null is returned alike for an unknown allocation id, an index outside 0-7 and an empty
        // slot, so callers cannot tell these cases apart from the result.
        AudioInfoFrameChannelAllocation channelAllocation = getChannelAllocationById(channelAllocationId);
        if (channelAllocation == null) {
            return null;
        }
        return channelAllocation.getInputChannelAssignment(inputChannelId);
    }

    /**
     * Vrati channel Assignment pre vstupny kanal
     * Teoreticky by ste to mohli ziskat aj funkciou getInputChannel akurat naopak
     */
    public ChannelAssignment getInputChannelAssignment(int inputChannelId) {
        // The index is 0-7 in the slot order of the table. For example, CA_04 ("2/1") with index 4
        // returns the program 0 S assignment, and index 5 returns null because that slot is NONE.
        // The returned element is the one stored in the row, not a copy.
        if (inputChannelId < 0) {
            return null;
        }
        if (inputChannelId >= OUTPUT_CHANNEL_ASSIGNMENT_COUNT) {
            return null;
        }
        return outputChannelAssignment[inputChannelId];
    }

    /**
     * Printing gives the layout label, so CA_10 shows as "3/2". name() still returns "CA_10", and
     * valueOf needs that name, not the label.
     */
    @Override
    public String toString() {
        return getDescription();
    }
}
