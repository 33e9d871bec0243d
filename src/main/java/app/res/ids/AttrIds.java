/*
 * Holds two kinds of shared lookup data for other code: plain int constants in several grouped
 * declarations, and int arrays of large id values. The class has no methods and no state that
 * changes, so callers read the constants and arrays directly. The int constants are compile-time
 * constants, so their values are copied into each calling class when that class is compiled. The
 * arrays are built once, when this class is first initialized, and every reader then shares them.
 * Nothing in this class ties any index constant to a particular array.
 */
package app.res.ids;

/**
 * Declared final with no constructor written, so Java supplies an implicit public no-argument
 * constructor; an instance would carry no state, since every field is static. Reading any int
 * field below compiles to a literal in the reading class and does not load or initialize this
 * class. The first read of an array field does trigger the static initialization that builds the
 * arrays. Renaming or removing a field breaks callers at compile time, but a changed int value
 * only reaches callers once they are recompiled.
 */
public final class AttrIds {

	/**
	 * Two counting runs share this declaration. indexD through indexJ count 0 to 6, and indexQ
	 * through indexZ count 1 to 10 after indexP at 0, so that run spans 0 to 10. indexN is also 0,
	 * equal to indexD and indexP. Equal values mean two of these names cannot both label cases in
	 * one switch, since Java rejects duplicate case constants: case indexN and case indexP
	 * together fail to compile. A new name added to a run needs its value picked by hand, because
	 * no value here is derived from another.
	 */
	public static final int
					indexD = 0,
					indexE = 1,
					indexF = 2,
					indexG = 3,
					indexH = 4,
					indexI = 5,
					indexJ = 6,
					indexN = 0,
					indexP = 0,
					indexQ = 1, 
					indexR = 2,
					indexS = 3,
					indexT = 4,
					indexU = 5,
					indexV = 6,
					indexW = 7,
					indexX = 8,
					indexY = 9,
					indexZ = 10;
	
	
	/**
	 * indexA0 through indexU0 are 21 consecutive values, 17 to 37, one per letter from A to U (17
	 * + 20 = 37). The run resumes at 39 with indexV0, so no name in this group takes 38, and
	 * indexV0 to indexX0 cover 39 to 41. indexZ0 stands apart at 0. An array read with indexX0
	 * must hold at least 42 elements, and one read with indexU0 at least 38, or the read throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static final int
					indexA0 = 17,
					indexB0 = 18,
					indexC0 = 19,
					indexD0 = 20,
					indexE0 = 21,
					indexF0 = 22,
					indexG0 = 23,
					indexH0 = 24,
					indexI0 = 25,
					indexJ0 = 26,
					indexK0 = 27,
					indexL0 = 28,
					indexM0 = 29,
					indexN0 = 30,
					indexO0 = 31,
					indexP0 = 32,
					indexQ0 = 33,
					indexR0 = 34,
					indexS0 = 35,
					indexT0 = 36,
					indexU0 = 37,
					indexV0 = 39,
					indexW0 = 40,
					indexX0 = 41,
					indexZ0 = 0;
	
	/**
	 * indexA1 to indexI1 run 11 to 19 over nine letters. Their upper part overlaps values from the
	 * group above: indexG1, indexH1 and indexI1 equal indexA0, indexB0 and indexC0 at 17, 18 and
	 * 19. Two constants from different groups having the same value therefore says nothing about
	 * whether they mean the same position. In the tail, indexK1 and indexL1 are 0 and 1, then
	 * indexX1 is 0 and indexY1 and indexZ1 are 2 and 3, so the X1–Z1 trio has no name for 1.
	 */
	public static final int
					indexA1 = 11,
					indexB1 = 12,
					indexC1 = 13,
					indexD1 = 14,
					indexE1 = 15,
					indexF1 = 16,
					indexG1 = 17,
					indexH1 = 18,
					indexI1 = 19,
					indexK1 = 0,
					indexL1 = 1,
					indexX1 = 0,
					indexY1 = 2,
					indexZ1 = 3;
	
	/**
	 * The smallest group: indexD2, indexE2 and indexF2 count 0, 1 and 2, while indexX2 and indexZ2
	 * both sit at 0, the value of indexD2. An expression built only from these constants, such as
	 * indexF2 + 1 giving 3, is itself a constant expression, folded at compile time and copied
	 * into callers just like the names.
	 */
	public static final int
					indexD2 = 0,
					indexE2 = 1,
					indexF2 = 2,
					indexX2 = 0,
					indexZ2 = 0;
	
	/**
	 * One long run and several short pairs. indexG3 through indexP3 count 0 to 9 across ten
	 * letters. indexA3 to indexE3 reuse part of that span: indexA3 is 4, then indexB3 to indexE3
	 * jump to 6 through 9, so 5 has no name among A3–E3. As a check, indexB3 equals indexM3 at 6
	 * and indexE3 equals indexP3 at 9. The other names form three 0/1 pairs: indexS3 and indexT3,
	 * indexV3 and indexW3, and indexY3 and indexZ3.
	 */
	public static final int
					indexA3 = 4,
					indexB3 = 6,
					indexC3 = 7,
					indexD3 = 8,
					indexE3 = 9,
					indexG3 = 0,
					indexH3=1,
					indexI3 = 2,
					indexJ3 = 3,
					indexK3 = 4,
					indexL3 = 5,
					indexM3 = 6,
					indexN3 = 7,
					indexO3 = 8,
					indexP3 = 9,
					indexS3 = 0,
					indexT3 = 1,
					indexV3 = 0,
					indexW3 = 1,
					indexY3 = 0,
					indexZ3 = 1;
	
	/**
	 * indexA4 to indexH4 count 3 through 10 over eight letters (3 + 7 = 10), and no name in that
	 * run takes 0 to 2. indexQ4, indexW4 and indexZ4 are all 0, so they collide wherever the names
	 * serve as switch labels or map keys. An array indexed by indexH4 needs a length of at least
	 * 11.
	 */
	public static final int
					indexA4 = 3,
					indexB4 = 4,
					indexC4 = 5,
					indexD4 = 6,
					indexE4 = 7,
					indexF4 = 8,
					indexG4 = 9,
					indexH4 = 10,
					indexQ4 = 0,
					indexW4 = 0,
					indexZ4 = 0;
	
	/**
	 * One unbroken run: indexE5 through indexZ5 take 0 to 21, one step per letter across 22
	 * letters, with no gaps or repeats inside the group. Each value is that letter's distance from
	 * E; indexK5, six letters past E, holds 6. Inserting a name mid-run would mean shifting every
	 * later value by hand, and callers keep the old values until they are recompiled.
	 */
	public static final int
					indexE5 = 0,
					indexF5 = 1,
					indexG5 = 2,
					indexH5 = 3,
					indexI5 = 4,
					indexJ5 = 5,
					indexK5 = 6,
					indexL5 = 7,
					indexM5 = 8,
					indexN5 = 9,
					indexO5 = 10,
					indexP5 = 11,
					indexQ5 = 12,
					indexR5 = 13,
					indexS5 = 14,
					indexT5 = 15,
					indexU5 = 16,
					indexV5 = 17,
					indexW5 = 18,
					indexX5 = 19,
					indexY5 = 20,
					indexZ5 = 21;
	
	/**
	 * Another unbroken run over all 26 letters: indexA6 starts at 5 and each later letter adds
	 * one, ending with indexZ6 at 5 + 25 = 30. No name in this group takes 0 to 4. The run
	 * overlaps others by value: indexF6 at 10 equals indexZ and indexH4, both 10, so a value alone
	 * cannot show which group's name produced it.
	 */
	public static final int
					indexA6 = 5,
					indexB6 = 6,
					indexC6 = 7,
					indexD6 = 8,
					indexE6 = 9,
					indexF6 = 10,
					indexG6 = 11,
					indexH6 = 12,
					indexI6 = 13,
					indexJ6 = 14,
					indexK6 = 15,
					indexL6 = 16,
					indexM6 = 17,
					indexN6 = 18,
					indexO6 = 19,
					indexP6 = 20,
					indexQ6 = 21,
					indexR6 = 22,
					indexS6 = 23,
					indexT6 = 24,
					indexU6 = 25,
					indexV6 = 26,
					indexW6 = 27,
					indexX6 = 28,
					indexY6 = 29,
					indexZ6 = 30;
	
	/**
	 * indexA7 through indexF7 take 59 to 64, the highest values among the int constants here, so
	 * an array read through indexF7 needs at least 65 elements. indexH7, indexI7 and indexJ7
	 * restart at 0, 1 and 2, separate from the A7–F7 run.
	 */
	public static final int
					indexA7 = 59,
					indexB7 = 60,
					indexC7 = 61,
					indexD7 = 62,
					indexE7 = 63,
					indexF7 = 64,
					indexH7 = 0,
					indexI7 = 1,
					indexJ7 = 2;
					
					
	/**
	 * Starts the second naming series, whose names carry Lower. Its values overlap the first
	 * series freely: indexLowerL at 0 equals indexD, indexN and indexP. indexLowerL to indexLowerS
	 * count 0 to 7 across eight letters, and indexLowerV and indexLowerW form a separate 0/1 pair.
	 */
	public static final int indexLowerL = 0,
							indexLowerM = 1,
							indexLowerN = 2,
							indexLowerO = 3,
							indexLowerP = 4,
							indexLowerQ = 5,
							indexLowerR = 6,
							indexLowerS = 7,
							indexLowerV = 0,
							indexLowerW = 1;
	
	/**
	 * indexLowerJ0 through indexLowerZ0 count 0 to 16 over seventeen letters. indexLowerA0 to
	 * indexLowerF0 take 11 to 16, exactly the top of that run: indexLowerA0 equals indexLowerU0 at
	 * 11, and indexLowerF0 equals indexLowerZ0 at 16. If two such names index the same array, they
	 * select the same element.
	 */
	public static final int indexLowerA0 = 11,
							indexLowerB0 = 12,
							indexLowerC0 = 13,
							indexLowerD0 = 14,
							indexLowerE0 = 15,
							indexLowerF0 = 16,
							indexLowerJ0 = 0,
							indexLowerK0 = 1,
							indexLowerL0 = 2,
							indexLowerM0 = 3,
							indexLowerN0 = 4,
							indexLowerO0 = 5,
							indexLowerP0 = 6,
							indexLowerQ0 = 7,
							indexLowerR0 = 8,
							indexLowerS0 = 9,
							indexLowerT0 = 10,
							indexLowerU0 = 11,
							indexLowerV0 = 12,
							indexLowerW0 = 13,
							indexLowerX0 = 14,
							indexLowerY0 = 15,
							indexLowerZ0 = 16;
	
	/**
	 * Declaration order here does not follow the alphabet, which has no effect: each name gets
	 * exactly the literal written beside it. Sorted by letter, indexLowerI1 and indexLowerJ1 give
	 * 0 and 1, and indexLowerL1 to indexLowerN1 give 0 to 2. indexLowerP1, indexLowerQ1 and
	 * indexLowerR1 give 0, 1 and 2 and lead straight into indexLowerS1 to indexLowerZ1 at 3 to 10,
	 * so P1 through Z1 form one run of eleven values. Separately, indexLowerA1 to indexLowerF1
	 * count 1 to 6, with no name for 0 in that run.
	 */
	public static final int indexLowerA1 = 1,
							indexLowerB1 = 2,
							indexLowerC1 = 3,
							indexLowerD1 = 4,
							indexLowerE1 = 5,
							indexLowerF1 = 6,
							indexLowerJ1 = 1,
							indexLowerI1 = 0,
							indexLowerL1 = 0,
							indexLowerM1 = 1,
							indexLowerN1 = 2,
							indexLowerQ1 = 1,
							indexLowerR1 = 2,
							indexLowerP1 = 0,
							indexLowerS1 = 3,
							indexLowerT1 = 4,
							indexLowerU1 = 5,
							indexLowerV1 = 6,
							indexLowerW1 = 7,
							indexLowerX1 = 8,
							indexLowerY1 = 9,
							indexLowerZ1 = 10;
	
	/**
	 * Also declared out of alphabetical order. By letter, indexLowerG2 to indexLowerJ2 hold 0 to
	 * 3, and indexLowerK2 through indexLowerS2 continue from 4 to 12, making one run G2–S2 of
	 * thirteen values. indexLowerT2 and indexLowerU2 then jump to 15 and 16, leaving 13 and 14
	 * without a name. Outside that run, indexLowerA2 and indexLowerB2 are 4 and 5, indexLowerD2
	 * and indexLowerE2 are 0 and 1, indexLowerW2 and indexLowerY2 are both 0, and indexLowerZ2 is
	 * 1.
	 */
	public static final int indexLowerA2 = 4,
							indexLowerB2 = 5,
							indexLowerD2 = 0,
							indexLowerE2 = 1,
							indexLowerJ2 = 3,
							indexLowerG2 = 0,
							indexLowerH2 = 1,
							indexLowerK2 = 4,
							indexLowerL2 = 5,
							indexLowerM2 = 6,
							indexLowerN2 = 7,
							indexLowerO2 = 8,
							indexLowerP2 = 9,
							indexLowerQ2 = 10,
							indexLowerR2 = 11,
							indexLowerS2 = 12,
							indexLowerT2 = 15,
							indexLowerU2 = 16,
							indexLowerW2 = 0,
							indexLowerI2 = 2,
							indexLowerY2 = 0,
							indexLowerZ2 = 1;
	
	/**
	 * indexLowerA3 through indexLowerP3 count 1 to 16 over sixteen letters. indexLowerQ3 and
	 * indexLowerR3 then skip to 19 and 20, so 17, 18 and 0 have no name in that run. The tail
	 * forms two triples offset by one: indexLowerT3 to indexLowerV3 hold 0 to 2, and indexLowerX3
	 * to indexLowerZ3 hold 1 to 3. An array read through indexLowerR3 needs at least 21 elements.
	 */
	public static final int indexLowerA3 = 1,
							indexLowerB3 = 2,
							indexLowerC3 = 3,
							indexLowerD3 = 4,
							indexLowerE3 = 5,
							indexLowerF3 = 6,
							indexLowerG3 = 7,
							indexLowerH3 = 8,
							indexLowerI3 = 9,
							indexLowerJ3 = 10,
							indexLowerK3 = 11,
							indexLowerL3 = 12,
							indexLowerM3 = 13,
							indexLowerN3 = 14,
							indexLowerO3 = 15,
							indexLowerP3 = 16,
							indexLowerQ3 = 19,
							indexLowerR3 = 20,
							indexLowerT3 = 0,
							indexLowerU3 = 1,
							indexLowerV3 = 2,
							indexLowerX3 = 1,
							indexLowerY3 = 2,
							indexLowerZ3 = 3;
	
	/**
	 * Four separate triples, each counting 0, 1 and 2: B4–D4, F4–H4, K4–M4 and X4–Z4. The first
	 * name of each, such as indexLowerB4 and indexLowerX4, is 0, so these names are equal as
	 * values although they differ by name.
	 */
	public static final int indexLowerB4 = 0,
							indexLowerC4 = 1,
							indexLowerD4 = 2,
							indexLowerF4 = 0,
							indexLowerG4 = 1,
							indexLowerH4 = 2,
							indexLowerK4 = 0,
							indexLowerL4 = 1,
							indexLowerM4 = 2,
							indexLowerX4 = 0,
							indexLowerY4 = 1,
							indexLowerZ4 = 2;
	
	/**
	 * Sorted by letter, indexLowerA5 through indexLowerI5 form one run from 1 to 9, although
	 * indexLowerC5, indexLowerD5 and indexLowerE5 are declared last, after the second run. That
	 * second run, indexLowerN5 to indexLowerU5, counts 0 to 7. The two runs overlap from 1 to 7:
	 * indexLowerE5 and indexLowerS5 are both 5, and indexLowerF5 and indexLowerT5 are both 6.
	 */
	public static final int indexLowerA5 = 1,
							indexLowerB5 = 2,
							indexLowerF5 = 6,
							indexLowerG5 = 7,
							indexLowerH5 = 8,
							indexLowerI5 = 9,
							indexLowerN5 = 0,
							indexLowerO5 = 1,
							indexLowerP5 = 2,
							indexLowerQ5 = 3,
							indexLowerR5 = 4,
							indexLowerS5 = 5,
							indexLowerT5 = 6,
							indexLowerU5 = 7,
							indexLowerE5 = 5,
							indexLowerC5 = 3,
							indexLowerD5 = 4;
	
	/**
	 * indexLowerA6 to indexLowerD6 take 22 to 25. By letter, indexLowerF6 and indexLowerG6 are 0
	 * and 1, and indexLowerH6 through indexLowerP6 continue from 2 to 10, so F6–P6 is one run of
	 * eleven values. After it, indexLowerQ6 is 12 and indexLowerR6 is 14, leaving 11 and 13
	 * unnamed. The tail indexLowerV6 to indexLowerZ6 counts 0 to 4, and indexLowerT6 is another 0.
	 * indexLowerG6 and indexLowerW6 are both 1, though declared far apart.
	 */
	public static final int indexLowerA6 = 22,
							indexLowerB6 = 23,
							indexLowerC6 = 24,
							indexLowerD6 = 25,
							indexLowerF6 = 0,
							indexLowerH6 = 2,
							indexLowerI6 = 3,
							indexLowerJ6 = 4,
							indexLowerK6 = 5,
							indexLowerL6 = 6,
							indexLowerM6 = 7,
							indexLowerN6 = 8,
							indexLowerO6 = 9,
							indexLowerP6 = 10,
							indexLowerQ6 = 12,
							indexLowerT6 = 0,
							indexLowerR6 = 14,
							indexLowerV6 = 0,
							indexLowerX6 = 2,
							indexLowerY6 = 3,
							indexLowerW6 = 1,
							indexLowerG6 = 1,
							indexLowerZ6 = 4;
	
	/**
	 * indexLowerA7 through indexLowerX7 are 24 consecutive values, 31 to 54 (31 + 23 = 54).
	 * indexLowerY7 and indexLowerZ7 then jump to 57 and 58, so 55 and 56 carry no name here. An
	 * array read through indexLowerZ7 must hold at least 59 elements.
	 */
	public static final int indexLowerA7 = 31,
							indexLowerB7 = 32,
							indexLowerC7 = 33,
							indexLowerD7 = 34,
							indexLowerE7 = 35,
							indexLowerF7 = 36,
							indexLowerG7 = 37,
							indexLowerH7 = 38,
							indexLowerI7 = 39,
							indexLowerJ7 = 40,
							indexLowerK7 = 41,
							indexLowerL7 = 42,
							indexLowerM7 = 43,
							indexLowerN7 = 44,
							indexLowerO7 = 45,
							indexLowerP7 = 46,
							indexLowerQ7 = 47,
							indexLowerR7 = 48,
							indexLowerS7 = 49,
							indexLowerT7 = 50,
							indexLowerU7 = 51,
							indexLowerV7 = 52,
							indexLowerW7 = 53,
							indexLowerX7 = 54,
							indexLowerY7 = 57,
							indexLowerZ7 = 58;
											
																																																																													
	/**
	 * The static initializer creates each array below once, in declaration order, and every reader
	 * shares the same instance; final fixes only the reference, so callers must leave the elements
	 * unchanged. A trailing comma after the last element, as in styleableIdsLowerL5, adds no
	 * element, so that array has length 3. styleableIdsD is empty, so any indexed read of it
	 * throws ArrayIndexOutOfBoundsException. Equal contents still make separate objects:
	 * styleableIdsR3 and styleableIdsU3 hold the same two values, so == on them is false while
	 * Arrays.equals is true. In styleableIdsA and styleableIdsBB the values rise strictly from
	 * first to last.
	 */
	public static final int[]
							styleableIdsA = new int[]{	
								2130903107,2130903114,2130903115,2130903286,2130903287,2130903288,2130903289,
								2130903290,2130903291,2130903329,2130903348,2130903349,2130903374,2130903474,
								2130903481,2130903487,2130903488,2130903495,2130903514,2130903532,2130903648,
								2130903758,2130903817,2130903824,2130903825,2130903928,2130903932,2130904039,
								2130904051
							},
							styleableIdsB = new int[]{
								16842931	
							},
							styleableIdsC = new int[]{
								16843071			
							},
							styleableIdsD = new int[]{
								
							},
							styleableIdsE = new int[]{
								2130903107	,2130903114	,
								2130903245	,2130903474	,
								2130903932	,2130904051
							},
							styleableIdsF = new int[]{
								2130903399	,2130903520
							},
							styleableIdsG = new int[]{
								16842994,
								2130903164,
								2130903165,
								2130903637,
								2130903638,
								2130903754,
								2130903886,
								2130903888			
							},
							styleableIdsH = new int[]{
								16843036	,16843156	,16843157	,

								16843158	,16843532	,16843533
							
							},
							styleableIdsI = new int[]{
								16842960, 16843161		
							},
							styleableIdsJ = new int[]{
								16843161,
								16843849,
								16843850,
								16843851			
							},
							styleableIdsK = new int[]{
								16842964,
								16843919,
								16844096,
								2130903374,
								2130903400,
								2130903627,	
								2130903628,	
								2130903922			
							},
							styleableIdsT = new int[]{
								2130903916,
								2130903917,
								2130903919,
								2130903920			
							},
							styleableIdsU = new int[]{
								2130903624,
								2130903625			
							},
							styleableIdsX = new int[]{
								16843033,
								2130903907,
								2130904037,
								2130904038			
							},
							styleableIdsY = new int[]{
								16843074,
								2130904032,
								2130904033,
								2130904034			
							},
							styleableIdsZ = new int[]{
								16842804,
								16843117,
								16843118,
								16843119,
								16843120,
								16843666,
								16843667	
							},
							styleableIdsAA = new int[]{
								16842804,
								2130903101,
								2130903102,
								2130903103,
								2130903104,
								2130903105,
								2130903357,
								2130903358,
								2130903359,
								2130903360,
								2130903362,
								2130903363,
								2130903364,
								2130903365,
								2130903424,
								2130903447,
								2130903456,
								2130903554,
								2130903630,
								2130903972,
								2130904006			
							},
							styleableIdsBB = new int[]{
								
								16842839,
								16842926,
								2130903043,
								2130903044,
								2130903045,
								2130903046,
								2130903047,
								2130903048,
								2130903049,
								2130903050,
								2130903051,
								2130903052,
								2130903053,
								2130903054,
								2130903055,
								2130903057,
								2130903058,
								2130903059,
								2130903060,
								2130903061,
								2130903062,
								2130903063,
								2130903064,
								2130903065,
								2130903066,
								2130903067,
								2130903068,
								2130903069,
								2130903070,
								2130903071,
								2130903072,

								2130903073,
								2130903074,
								2130903075,
								2130903079,
								2130903080,
								2130903081,
								2130903082,
								2130903083,
								2130903099,
								2130903140,
								2130903157,
								2130903158,
								2130903159,
								2130903160,
								2130903161,
								2130903167,
								2130903168,
								2130903190,
								2130903199,
								
								2130903254,
								2130903255,
								2130903256,
								2130903257,
								2130903258,
								2130903259,

								2130903260,

								2130903267,
								2130903268,
								2130903275,

								2130903301,
								2130903345,
								2130903346,
								2130903347,
								2130903350,
								2130903352,
								2130903367,
								2130903369,
								2130903371,
								2130903372,
								2130903373,
								2130903487,
								2130903508,

								2130903633,
								2130903634,
								2130903635,
								2130903636,
								2130903639,
								2130903640,
								2130903641,
								2130903642,
								2130903643,
								2130903644,
								2130903645,
								2130903646,
								2130903647,

								2130903792,
								2130903793,
								2130903794,
								2130903816,	
								2130903818,	
								2130903831,
								2130903833,
								2130903834,
								2130903835,
								2130903863,
								2130903864,
								2130903865,	
								2130903866,
								2130903898,
								2130903900,
								2130903939,
								2130903983,
								2130903985,
								2130903986,
								2130903987,			
								2130903989,
								2130903990,
								2130903991,
								2130903992,
								2130904000,
								2130904001,
								2130904055,
								2130904056,
								2130904057,
								2130904058,
								2130904089,
								2130904103,
								2130904104,
								2130904105,
								2130904106,
								2130904107,
								2130904108,
								2130904109,
								2130904110,
								2130904111,
								2130904112	
							},
							
							styleableIdsCC = new int[]{
									2130903108	,2130903118	,2130903120			
									,2130903490,2130903681,2130903772		
									,2130904088		
							},
							
							styleableIdsKK = new int[]{
								16843065,
								2130903479, 2130903515,
								2130903712,
								2130903875, 2130903877,
								2130904065, 2130904068,2130904070			
							},
							styleableIdsLL = new int[]{
								2130903116,
								2130903374,
								2130903412,
								2130903413,
								2130903414,
								2130903415,
								2130903416,
								2130903482,
								2130903785,
								2130903787,
								2130903788 		
							},
							styleableIdsMM = new int[] {
							2130903527	
							},
							styleableIdsOO = new int[]{
								16843039,
								16843840,	
								2130903116,	
								2130903127,	
								2130903128,	
								2130903129,	
								2130903130,	
								2130903131,	
								2130903133,	
								2130903134,	
								2130903135,	
								2130903464,	
								2130903785,	
								2130903787,	
								2130903788,	
								2130903791,	
								2130903870,	
								2130903873
							},
							styleableIdsG0 = new int[]{
								2130903085
							},
							styleableIdsH0 = new int[]{
								16843071,
								16843072,
								2130903171,
								2130903172,
								2130903173,	
								2130903175,
								2130903176,
								2130903177,
								2130903292,
								2130903293,
								2130903295,
								2130903296,
								2130903298		
							},
							styleableIdsI0 = new int[]{
									16842804,
									16842901,
									16842904,
									16842923,
									16843039,
									16843087,
									16843237,
									2130903193,
									2130903194,
									2130903197,
									2130903198,
									2130903200,
									2130903201,
									2130903202,
									2130903204,
									2130903205,
									2130903206,
									2130903207,
									2130903208,	
									2130903209,
									2130903210,
									2130903215,
									2130903216,
									2130903217,
									2130903219,
									2130903238,	
									2130903239,	
									2130903240,	
									2130903241,	
									2130903242,	
									2130903243,	
									2130903244,	
									2130903386,
									2130903480,
									2130903496,
									2130903500,
									2130903846,
									2130903870,
									2130903873,
									2130903882,	
									2130904002,
									2130904012	
							},
							styleableIdsY0 = new int[]{
								2130903192,
								2130903211,
								2130903212,
								2130903213,
								
								2130903867,
								
								2130903889,
								2130903890
							},
							styleableIdsG1 = new int[]{
								
								2130903516,
								2130903518,
								2130903519
							},
							styleableIdsH1 = new int[]{
								
								2130903234,
								2130903237
							},
							styleableIdsK1 = new int[]{
							
								2130903235,
								2130903673,
								2130903868
							},
							styleableIdsO1 = new int[]{
									
									2130903250,

									2130903251,

									2130903299,

									2130903402,
									2130903403,
									2130903404,
									2130903405,
									2130903406,
									2130903407,
									2130903408,
									2130903411,
									2130903458,
									
									2130903685,
									2130903857,
									2130903859,
									2130903923,
									2130904039,
									2130904041,
									2130904042,	
									2130904054	
							},
							styleableIdsJ1 = new int[]{
								2130903562,
								2130903563			
							},
							styleableIdsM1 = new int[]{
								16843173,
								16843551,
								2130903086
							},
							styleableIdsN1 = new int[]{
								16843015,
								2130903162,
								2130903169,
								2130903170		
							},
							styleableIdsO1U = new int[]{
								16842948,
								16842960,
								16842972,
								16842996, 
								16842997, 
								16842999,
								16843000, 
								16843001, 
								16843002, 
								16843039, 
								16843040,
								16843071,
								16843072,
								16843551, 
								16843552, 
 								16843553,
								16843554,
								16843555,
								16843556, 
								16843557, 
								16843558, 
								16843559,
								16843560,
								16843701,
								16843702,
								16843770,
								16843840,
								
								
								2130903089,
								2130903090,
								2130903122,
								2130903123,
								2130903124,
						
								2130903189,
								2130903281,
								2130903282,
						
								2130903356,
								2130903427,
								2130903428, 2130903429, 2130903430,2130903431,2130903432,
								2130903433, 2130903434,2130903435,2130903436,
								2130903437,2130903438,2130903439,2130903441, 2130903442, 
								2130903443,2130903444,2130903445,2130903564,2130903565,
								2130903566,2130903567,2130903568,2130903569,2130903570,2130903571,
								2130903572,2130903573, 2130903574, 2130903575, 2130903576,
								2130903577,2130903578,2130903579,2130903580,2130903581, 2130903582,
								2130903583,2130903584,2130903585,2130903586,2130903587,
								2130903588,2130903589,2130903590,2130903591,
								2130903592,2130903593,2130903594,2130903595,2130903596,
								2130903597,2130903598,2130903599,2130903600,
								2130903601,2130903602,2130903603,2130903604,2130903605,
								2130903606,2130903607,2130903608,2130903609,2130903611,
								2130903612,2130903613,2130903614,2130903615,2130903616,
								2130903617,2130903618,2130903619,2130903622,2130903626,

								2130903748,
								2130903749,
								2130903802,

								2130903809,
								2130903814,
								2130903826,
								2130903827, 2130903828, 2130904073, 2130904075, 2130904077, 2130904094
							},
							styleableIdsP1 = new int[]{
								16842948,
								16842965,
								16842966,
								16842967,
								16842968,
								16842969,
								16842972,
								16842996,
								16842997,
								16842998,
								16842999,
								16843000, 
								16843001, 
								16843002, 
								16843039, 
								16843040,
								16843071,
								16843072,
								16843699, 
								16843700,
								16843701,
								16843702,
								16843840,
								16844091,
								16844092,			
								2130903122,
								2130903123,
								2130903124,

								2130903189,
								2130903223, 2130903224, 2130903225, 2130903226, 2130903227,
								2130903278,
								2130903281,
								2130903282,
								2130903427,
								2130903428, 2130903429, 2130903430,2130903431,2130903432,
								2130903433, 2130903434,2130903435,2130903436,
								2130903437,2130903438,2130903439,2130903441, 2130903442, 
								2130903443,2130903444,2130903445,2130903556,2130903564,
								2130903565,2130903566,2130903567,2130903568,2130903569,2130903570,
								2130903571,2130903572,2130903573, 2130903574, 2130903575, 2130903576,
								2130903577,2130903578,2130903579,2130903580,2130903581, 
								2130903582,2130903583,2130903584,2130903585,2130903586,2130903587,
								2130903588,2130903589,2130903590,2130903591, 2130903592,
								2130903593,2130903594,2130903595,2130903596,2130903597,
								2130903598,2130903599,2130903600,2130903601,2130903602,
								2130903603,2130903604,2130903605,2130903606,2130903607,2130903608,
								2130903609,2130903611, 2130903612,2130903613,2130903614,2130903615,2130903616,
								2130903617,2130903618,2130903619,2130903622,2130903623,2130903626							
							},
							styleableIdsQ1 = new int[]{
								
								
								2130903284,
								2130903813			
							},
							styleableIdsR1 = new int[]{
							
								16842948,
								16842960,
								16842972,
								16842996, 
								16842997, 
								16842999,
								16843000, 
								16843001, 
								16843002, 
								16843039, 
								16843040,
								16843071,
								16843072,
								16843189,
								16843190,
								16843551, 
								16843552, 
 								16843553,
								16843554,
								16843555,
								16843556, 
								16843557, 
								16843558, 
								16843559,
								16843560,
								16843701,
								16843702,
								16843770,
								16843840,
																
								2130903040,
								2130903089,
								2130903090,

								2130903122,
								2130903123, 
								2130903124,
							
								2130903189,
								2130903281,
								2130903282,
							
								2130903344,
								2130903356,
								2130903427,
								2130903428, 2130903429, 2130903430,2130903431,2130903432,
								2130903433, 2130903434,2130903435,2130903436,
								2130903437,2130903438,2130903439,2130903441, 2130903442, 
								2130903443,2130903444,2130903445,2130903564,2130903565,
								2130903566,2130903567,2130903568,2130903569,2130903570,2130903571,
								2130903572,2130903573, 2130903574, 2130903575, 2130903576,
								2130903577,2130903578,
								2130903579,2130903580,2130903581,
								2130903583,2130903584,2130903585,2130903586,2130903587,
								2130903588,2130903589,2130903590,2130903591, 2130903592,
								2130903593,2130903594,2130903595,2130903596,2130903597,
								2130903598,2130903599,2130903600,2130903601,2130903602,
								2130903603,2130903604,
								2130903606,2130903607,2130903608,2130903609,2130903611, 
								2130903612,2130903613,2130903614,2130903615,2130903616,
								2130903617,2130903618,2130903619,2130903622,2130903626,
								
								2130903748,
								2130903749,
								2130903802,
								2130903809,
								2130903814,
								2130903828	
								
								,2130904075,2130904077
														
							},
							styleableIdsS1 = new int[]{
								2130903550,
								2130903921			
							},
							styleableIdsT1 = new int[]{
									16842931,
									2130903559,
									2130903560, 2130903561,
									2130903610,
									2130903620, 2130903621			
							},
							styleableIdsU1 = new int[]{
									
									2130903097,
									2130903323,	2130903324,
									2130903325,	2130903326,	2130903327,
									2130903328, 2130903330,	2130903331, 
									2130903332,
									2130903710			
							},
							styleableIdsV1 = new int[]{
									2130903095,
									2130903096,
									2130903121,
									2130903253,
									2130903361,
									2130903463,
									2130903897,
									2130904020			
							},
							styleableIdsW1 = new int[]{
									2130903249,
									2130903374,
									2130903409,
									2130903480,
									2130903882,
									2130903887			
							},
							styleableIdsLowerC2 = new int[]{
								2130903125,
								2130903126			
							},						
							styleableIdsLowerF2 = new int[]{
								16842766,
								2130903116,
								2130903117,
								2130903139,
								2130903374,
								2130903386,
								2130903417,
								2130903418,
								2130903480,
								2130903494,	
								2130903684,
								2130903823,	
								2130903846,
								2130903870,
								2130903873,
								2130903882,
								2130904084		
							},
							styleableIdsLowerV2 = new int[]{
								2130903125			
							},
							styleableIdsLowerX2 = new int[]{
								2130903541,
								2130903631			
							},
							styleableIdsA2 = new int[]{
									2130903448,
									2130903449,
									2130903450,
									2130903451,
									2130903452, 2130903453,
									2130903454			
							},
							styleableIdsB2 = new int[]{
									16844082,
									16844083,
									16844095,
									16844143,
									16844144,
									2130903446,
									2130903455,
									2130903456,
									2130903457,
									2130904082			
							},
							styleableIdsC2 = new int[]{
									16843017,
									16843264,
									2130903459			
							},
							styleableIdsG2 = new int[]{
									16843165,
									16843166, 16843169, 16843170,	16843171, 16843172,
									16843265, 16843275,	
									16844048, 16844049, 16844050, 16844051			
							},
							styleableIdsH2 = new int[]{
									16843173, 
									16844052			
							},
							styleableIdsI2 = new int[]{
									2130903088,
									2130903136,
									2130903156,
									2130903300,
									2130903320,	
									2130903509,	2130903510, 2130903511, 2130903512,	
									2130903783,	
									2130903848,	2130903849, 2130903850,	
									2130904096		
							},
							styleableIdsJ2 = new int[]{
									2130903785,2130903787,2130903788,2130903791			
							},
							styleableIdsK2 = new int[]{
									16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 
									16843557, 16843558, 16843559, 16843560, 16843770, 16843840,
									2130903322,	
									2130903460,	
									2130903748, 2130903750,	
									2130904073,	2130904075,	2130904077			
							},
							styleableIdsL2 = new int[]{
									16843551, 16843554, 16843555, 16843556,	16843557, 16843558,
									16843559, 16843560, 16843770, 16843840,
									2130903322,	
									2130903460,	
									2130903748, 2130903750,	
									2130904075, 2130904077,	
									2130904098,	2130904099,	2130904100, 2130904101,	2130904102			
							},
							styleableIdsM2 = new int[]{
									2130903322,	
									2130903356,	
									2130903460,	
									2130903548,	2130903750,	
									2130903802,	2130903804,	2130903805, 2130903806, 2130903807,
									2130903891,	2130904075			
							},
							styleableIdsN2 = new int[]{
									16843551, 16843554, 16843555, 16843556,	16843557, 16843558,
									16843559, 16843560, 16843770, 16843840,	
									2130903322,	
									2130903460,	
									2130903748, 2130903750,	
									2130904075, 2130904077,	2130904097,	2130904098,	2130904099,	2130904100,	2130904101			
							},
							styleableIdsO2 = new int[]{
									2130903460,	
									2130903750, 2130903751, 2130903752,	
									2130903774,	2130903776,	2130903777,	
									2130904079,	2130904080, 2130904081,	2130904091,	2130904092,	2130904093		
							},
							styleableIdsP2 = new int[]{
									16842948,
									16842996, 
									16842997, 
									16842999,
									16843000, 
									16843001, 
									16843002, 
									16843701, 
									16843702,
									2130903122,
									2130903123, 
									2130903124,
									2130903189,
									2130903281,
									2130903282,
									2130903564,	2130903565,	2130903566, 2130903567,	2130903568,
									2130903569,	2130903570,	2130903571, 2130903572,	2130903573, 2130903574,
									2130903575, 2130903576, 2130903577, 2130903578, 2130903579,
									2130903580,	2130903581, 2130903582, 2130903583,	2130903584,
									2130903585,	2130903586,	2130903587, 2130903588,	2130903589,
									2130903590,	2130903591,	2130903592, 2130903593, 2130903594,
									2130903595,	2130903596,	2130903597, 2130903599,	2130903600,
									2130903601,	2130903602,	2130903603, 2130903604,	2130903605,
									2130903606,	2130903607,	2130903608, 2130903609,	2130903611,
									2130903612,	2130903613,	2130903614, 2130903615,	2130903616,
									2130903617,	2130903618,	2130903619, 2130903622,	2130903626,
									2130903682, 2130903688,
									2130903711,	2130903718		
							},
							styleableIdsQ2 = new int[]{
									16842927,
									16842948,
									16843046,
									16843047,
									16843048,
									2130903349,
									2130903351,
									2130903707,
									2130903880		
							},
							styleableIdsR2 = new int[]{
									16842931,
									16842996, 
									16842997,
									16843137		
							},
							styleableIdsS2 = new int[]{
									2130903513,
									2130903517		
							},
							styleableIdsT2 = new int[]{
									16843436,
									16843437		
							},
							styleableIdsU2 = new int[]{
									2130903109,
									2130903110, 2130903111, 2130903112		
							},
							styleableIdsV2 = new int[]{
								2130903650,
								2130903651,
								2130903652,
								2130903653,
								2130903654			
							},
							styleableIdsW2 = new int[]{
									16843296			
							},
							styleableIdsY2 = new int[]{
									16842964,
									16843191, 16843192, 16843193, 16843194,
									16843237,
									2130903116,
									2130903117,
									2130903308,
									2130903374,
									2130903495,
									2130903497,	2130903498,	
									2130903499,	2130903501,	2130903502,
									2130903846,
									2130903870,
									2130903873,
									2130903924,	2130903925			
							},
							styleableIdsLowerS3 = new int[]{
									2130903191,
									2130903867,
									2130903890
							},
							styleableIdsLowerW3 = new int[] {
									16843277,
									2130903334,
									2130903336, 2130903337, 2130903338,
									2130903762,
									2130903832,
									2130904114, 2130904115, 2130904116
							},
							styleableIdsF3 = new int[] {
									16843191, 16843192, 16843193, 16843194,
									2130903525,
									2130903534, 2130903535, 2130903542, 2130903543,
									2130903547
								},
							styleableIdsQ3 = new int[] {
									16843237,
									2130903174,	
									2130903193,	
									2130903195,	2130903196,	2130903197,	
									2130903846,	
									2130903870,	
									2130903873,	
									2130903918,	
									2130903924,	2130903925			
							},
							styleableIdsR3 = new int[]{
									2130903169,
									2130904085			
							},
							styleableIdsU3 = new int[]{
									2130903169,
									2130904085			
							},
							styleableIdsX3 = new int[]{
									2130903870,
									2130903873			
							},
							styleableIdsLowerA4 = new int[]{
									16843958,
									16844159,
									2130903630			
							},
							styleableIdsLowerE4 = new int[]{
									16842804,
									16844159,
									2130903630			
							},
							styleableIdsLowerI4 = new int[]{
									2130903236,
									2130903549			
							},
							styleableIdsLowerJ4 = new int[]{
									2130903757,
									2130903929,
									2130904040			
							},
							styleableIdsLowerN4 = new int[]{
									16842766,
									16842960,
									16843156,
									16843230,
									16843231, 16843232		
							},
							styleableIdsLowerO4 = new int[]{
									16842754,
									16842766,
									16842960,
									16843014,
									16843156,
									16843230, 16843231, 16843233, 16843234, 16843235, 16843236, 16843237,
									16843375,
									2130903056,	
									2130903076,	2130903078,	
									2130903087,	
									2130903285,	
									2130903501,	2130903502,	
									2130903773,	2130903876,	2130904060				
							},
							styleableIdsLowerP4 = new int[]{
									16842926, 	
									16843052, 16843053, 16843054,16843055, 16843056, 16843057,
									2130903822,	
									2130903926	

							},
							styleableIdsLowerQ4 = new int[]{
									2130903719,	
									2130903720,	2130903721,	2130903722,	
									2130903723,	2130903724	
							},
							styleableIdsLowerR4 = new int[]{
									2130903089,	
									2130903090,	
									2130903356,	
									2130903747,	2130903749,	
									2130903802,	2130903826,	2130903827, 2130903828,	
									2130904075

							},
							styleableIdsLowerS4 = new int[]{
									2130903775,	
									2130903778
							},
							styleableIdsLowerT4 = new int[]{
									2130903093,	
									2130903321,	
									2130903556,	
									2130903725,	
									2130903748,	
									2130903884	
							},
							styleableIdsLowerU4 = new int[]{
									2130903339,	
									2130903557	
							},
							styleableIdsLowerV4 = new int[]{
									2130903969,	2130903970,	2130903971			
							},
							styleableIdsLowerW4 = new int[]{
									2130903116,	
									2130903374,	
									2130903524,	
									2130903529,	2130903530,	
									2130903533,	
									2130903545,	2130903546,	2130903547,	
									2130903553,	
									2130903708	
							},
							styleableIdsI4 = new int[]{
									2130903471,	
									2130903709	
							},
							styleableIdsJ4 = new int[]{
									16842964, 
									16842973, 
									16843039, 
									2130903374, 
									2130903471, 
									2130903524, 
									2130903526, 
									2130903528, 
									2130903529,	2130903530, 
									2130903531, 
									2130903534,	2130903535, 
									2130903536, 
									2130903537, 
									2130903538, 2130903539, 2130903540, 
									2130903544, 
									2130903547, 
									2130903708, 
									2130903870,	
									2130903873	
							},
							styleableIdsK4 = new int[]{
									2130903233,	
									2130903968								
							},
							styleableIdsL4 = new int[]{
									2130903098,	
									2130903353, 2130903354,2130903355,	
									2130903629,	
									2130903678,	2130903687,	
									2130903753,	
									2130903761,	
									2130903780,	
									2130903847,	
									2130903902,	2130903903,	2130903904,	2130903905,	2130903906,	
									2130904061, 2130904062, 2130904063	
							},
							styleableIdsM4 = new int[]{	
									16843126,	
									16843465,	
									2130903781	
							},
							styleableIdsN4 = new int[]{
									2130903915
							},
							styleableIdsO4 = new int[]{
									16842972,
									16843551,
									2130903598,
									2130903748,
									2130904094 
							},
							styleableIdsP4 = new int[]{
									2130903673			
							},
							styleableIdsR4 = new int[]{
									2130903715,
									2130904086	
							},
							styleableIdsS4 = new int[]{
									2130903784,
									2130903790
							},
							styleableIdsT4 = new int[]{
									16842948,
									16842987,
									16842993,
									2130903419,
									2130903420, 2130903421, 2130903422, 2130903423,
									2130903558,	
									2130903845,	
									2130903896,	
									2130903908	
							},
							styleableIdsU4 = new int[]{
									2130903521	
							},
							styleableIdsV4 = new int[]{
									2130903132	
							},
							styleableIdsX4 = new int[]{
									16842970,
									16843039,
									16843296,
									16843364,
									2130903238,	
									2130903277,	
									2130903340,	
									2130903465,	
									2130903503,	2130903555,	
									2130903829,	2130903830,	
									2130903861,	2130903862,	
									2130903927,	2130903936,	
									2130904095	
							},
							styleableIdsY4 = new int[]{
									2130903303, 2130903304,	2130903305,
									2130903306, 2130903307,
									2130903309, 2130903310,	2130903311, 2130903312,	2130903313,			
							},
							styleableIdsLowerJ5 = new int[]{	
									2130903292,	2130903293, 2130903294,	2130903295, 2130903296,	2130903297, 2130903298,	
									2130903870, 2130903873, 2130903924, 2130903925
							},
							styleableIdsLowerK5 = new int[]{
									16842766, 
									16842788, 
									16843078, 
									16843486, 16843487, 
									2130903466,
									2130903467,
									2130903551, 2130903552, 
									2130904021, 2130904022, 2130904023, 2130904024, 2130904025, 
									2130904029, 2130904030, 2130904031, 
									2130904035, 
									2130904065, 2130904066, 2130904067, 2130904069
							},
							styleableIdsLowerL5 = new int[]{
									2130903893, 
									2130903894, 
									2130903895, 
							},
							styleableIdsLowerM5 = new int[]{
									16843039, 
									2130903077, 
									2130903091, 
									2130903113,
									2130903116, 
									2130903117, 
									2130903374, 
									2130903679, 
							},
							styleableIdsLowerV5 = new int[]{
									16842930, 
									16843126, 
									16843131, 
									16843362, 
									2130903817
							},
							styleableIdsLowerW5 = new int[]{
									16842960, 
									2130903283, 
							},
							styleableIdsLowerX5 = new int[]{
									16843036, 
									16843156, 
									16843157, 
									16843158, 
									16843532, 
									16843533
							},
							styleableIdsLowerY5 = new int[]{
									16843161, 
							},
							styleableIdsLowerZ5 = new int[]{
									2130903341
							},
							styleableIdsA5 = new int[]{
									16843044, 
									16843045, 
									16843074, 
									2130903885,
									2130903901,
									2130903937, 
									2130903938, 
									2130903940, 
									2130904026, 
									2130904027, 
									2130904028, 
									2130904064, 
									2130904071, 
									2130904072,
							},
							styleableIdsB5 = new int[]{
									2130904085, 
							},
							styleableIdsC5 = new int[]{
									16842754, 
									16842994, 
									16843087,
							},
							styleableIdsD5 = new int[]{
									2130903941, 2130903942, 2130903943, 2130903944, 2130903945,
									2130903946, 2130903947, 2130903948, 2130903949, 2130903950,
									2130903951, 2130903952, 2130903953, 2130903954, 2130903955,
									2130903956, 2130903957, 2130903958, 2130903959, 2130903960,
									2130903961, 2130903962, 2130903963, 2130903965, 2130903966,
									2130903967
							},
							styleableIdsLowerE6 = new int[]{
									16842901, 
									16842902, 
									16842903, 
									16842904, 
									16842906, 
									16842907, 
									16843105, 
									16843106, 
									16843107,
									16843108, 
									16843692, 
									16844165, 
									2130903447, 
									2130903456, 
									2130903972, 
									2130904006
							},
							styleableIdsLowerS6 = new int[]{
									2130904004, 
							},
							styleableIdsLowerU6 = new int[]{
									16842766, 
									16842906, 
									16843039, 
									16843071, 
									16843088,
									2130903145, 
									2130903146, 
									2130903147, 
									2130903148, 
									2130903149, 
									2130903150, 
									2130903151, 
									2130903152, 
									2130903153, 
									2130903154, 
									2130903155,
									2130903314, 
									2130903315, 
									2130903316, 
									2130903317, 
									2130903318, 
									2130903319, 
									2130903378, 
									2130903379, 
									2130903380, 
									2130903381, 
									2130903382, 
									2130903383, 
									2130903387, 
									2130903388, 
									2130903389, 
									2130903390, 
									2130903391, 
									2130903392, 
									2130903393, 
									2130903401, 
									2130903475, 
									2130903476, 
									2130903477, 
									2130903478, 
									2130903483, 
									2130903484, 
									2130903485, 
									2130903486, 
									2130903795, 
									2130903796, 
									2130903797, 
									2130903798, 
									2130903799,
									2130903810, 
									2130903811, 
									2130903812, 
									2130903819, 
									2130903820, 
									2130903821, 
									2130903870, 
									2130903873,
									2130903910, 
									2130903911, 
									2130903912, 
									2130903913, 
									2130903914, 
									2130903933, 
									2130903934, 
									2130903935,
							},
							styleableIdsG7 = new int[]{
									16842804, 
									2130903384, 
									2130903385, 
							},
							styleableIdsK7 = new int[]{
									16842927, 
									16843072, 
									2130903163, 
									2130903246,
									2130903247,
									2130903286, 
									2130903287, 
									2130903288, 
									2130903289, 
									2130903290, 
									2130903291, 
									2130903648, 
									2130903649, 
									2130903680, 
									2130903708, 
									2130903755, 
									2130903756,
									2130903817, 
									2130903928, 
									2130903930, 
									2130903931, 
									2130904039, 
									2130904043, 
									2130904044, 
									2130904045, 
									2130904046, 
									2130904047,
									2130904048, 
									2130904049, 
									2130904050,
							},
							styleableIdsL7 = new int[]{
									16842804, 
									16842965, 
									16842998, 
									16843071,
									16843072, 
									16843087, 
									2130903116
							},
														styleableIdsM7 = new int[]{
									16843552,
									16843553,
									16843554, 
									16843555, 
									16843556, 
									16843557,
									16843558, 
									16843559, 
									16843560, 
									16843770, 
									16843840, 
									2130904073
							},
							styleableIdsN7 = new int[]{
									16842960, 
									2130903106, 
									2130903279, 
									2130903280, 
									2130903370, 
									2130903557, 
									2130903745, 
									2130903802, 
									2130903909, 
									2130904074, 
									2130904076, 
							},
							styleableIdsO7 = new int[]{
									2130903283, 
									2130903841, 
									2130903842, 
									2130903843, 
									2130903844, 
							},
							styleableIdsP7 = new int[]{
									16842752, 
									16842970, 
									2130903786,
									2130903789, 
									2130904018, 
							},
							styleableIdsQ7 = new int[]{
									16842964, 
									2130903116, 
									2130903117, 
							},
							styleableIdsR7 = new int[]{
									16842948, 
							},
							styleableIdsS7 = new int[]{
									16842960, 
									16842994, 
									16842995, 
							};
							
}
