package se.zenmedex.crazysnake.sound;

/**
 * Keys into the SoundPlayer clip map, one sound per constant.
 */
enum SoundEvent {
	/**
	 * snake scored
	 */
	SCORED,
	
	/**
	 * snake died
	 */
	DIED,
	
	/**
	 * game has ended
	 */
	GAME_ENDED
}
