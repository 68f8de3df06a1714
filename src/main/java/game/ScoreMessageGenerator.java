/*
 * Turns a level's completion time in seconds into end-of-level text pieces and a random
 * percentile-style score, drawing spread from one shared Random. Praise and score use
 * level-dependent time bands, switching at level 4 as read from LevelIds; the lead-in and suffix
 * always use the 8 and 20 second bands.
 */
package game;

import java.util.Random;

public class ScoreMessageGenerator {
	private final Random	random;
	public ScoreMessageGenerator() {
		this.random = new Random();
	}
	
	public String getPraise(int seconds){
		String praise=new String();
		// Below level 4 the bands are under 8, 8 to 20 and over 20; otherwise under 20, 20 to 40
		// and over 40. The bands do not overlap, so exactly one assignment wins.
		if(LevelIds.getLevelId()<4){
			if(seconds<8)
				praise="Well Done!";
			if(seconds<=20 && seconds>=8)
				praise="    Yeah!";
			if(seconds>20)
				praise="Work hard!";
		}
		else{
			if(seconds<20)
				praise="Well Done!";
			if(seconds<=40 && seconds>=20)
				praise="    Yeah!";
			if(seconds>40)
				praise="Work hard!";		
			}
		return praise;
	}
		public String getLeadIn(int seconds){
			String leadIn=new String();
			// Under 8 and 8 to 20 give the same lead-in; only over 20 differs.
			if(seconds>20)
				leadIn= "Still ";
			if(seconds<=20 && seconds>=8)
				leadIn= "You are above ";
			if(seconds < 8)      
				leadIn= "You are above ";
			return leadIn;
		}
		public String getSuffix(int seconds){
			String suffix=new String();
			if(seconds>20)
				suffix=" of people are superior than you.";
			if(seconds<=20 && seconds>=8)
				suffix=" of the people .You are on the right path.";
			if(seconds < 8)      
				suffix=" of the people .You fall in the topper's group.";
			return suffix;
		}
		/**
		 * nextInt(10)/10f adds one decimal, 0.0 to 0.9. For example, below level 4 a time under 8
		 * gives 95.0–99.9, 8–20 gives 85.0–94.9, and over 20 gives 70.0–84.9.
		 */
		public float generateScore(int seconds){
			float score=0;
			if(LevelIds.getLevelId()<4){
				if(seconds<8){
					score=95+random.nextInt(5)+random.nextInt(10)/10f;
					return score;
				}
				if(seconds<=20 && seconds>=8){
					score=85+random.nextInt(10)+random.nextInt(10)/10f;
					return score;
				}
				if(seconds>=20){
					score=70+random.nextInt(15)+random.nextInt(10)/10f;
				return score;
				}
			}
			else{
				// From level 4 up, 20 to 40 seconds gives 60.0 to 69.9 and 41 to 50 gives 40.0 to
				// 59.9.
				if(seconds<=40 && seconds>=20){
					score=60+random.nextInt(10)+random.nextInt(10)/10f;
					return score;
				}
				if(seconds<=50 &&seconds>40){
					score=40+random.nextInt(20)+random.nextInt(10)/10f;
					return score;
				}
				// Over 50 gives 100 minus 10.0 to 39.9, so 60.1 to 90.0; for example draws of 12
				// and 3 give 100 - 12.3 = 87.7.
				if(seconds>50){
					score=10+random.nextInt(30)+random.nextInt(10)/10f;
					score=100-score;
					return score;
				}
			}
			// Reached from level 4 up when the time is below 20. The result is 100 minus 5.0–9.9,
			// so 90.1–95.0.
			score=5+random.nextInt(5)+random.nextInt(10)/10f;
			score=100-score;
			return score;		
		}
}
