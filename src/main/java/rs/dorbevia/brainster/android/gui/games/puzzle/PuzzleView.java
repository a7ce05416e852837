/*
 * Runs the client screen for a word-building round. The player taps up to twelve letter buttons to
 * build a word. The server checks the word two seconds after the last change, and the word is
 * finally submitted by the check button or by the round timeout. Server messages registered in
 * buildHandlers move the screen through its phases: letter scrambling, solving, acknowledgement,
 * result and overview, where the opponent's word, points, longer-word badge and the computer's
 * word are animated in sequence. currentSolution and the text of myWord are edited together and
 * must stay in step. At most one delayed check task is pending on the app's global timer at any
 * time.
 */
package rs.dorbevia.brainster.android.gui.games.puzzle;

import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.Locale;
import java.util.TimerTask;

import rs.dorbevia.brainster.android.R;
import rs.dorbevia.brainster.android.TimeoutHandlerIF;
import rs.dorbevia.brainster.android.communication.MessageHandler;
import rs.dorbevia.brainster.android.gui.animation.AbstractAnimator;
import rs.dorbevia.brainster.android.gui.animation.EndAnimationListener;
import rs.dorbevia.brainster.android.gui.animation.Pause;
import rs.dorbevia.brainster.android.gui.animation.SequenceAnimator;
import rs.dorbevia.brainster.android.gui.animation.StartAnimationListener;
import rs.dorbevia.brainster.android.gui.animation.ViewAnimator;
import rs.dorbevia.brainster.android.gui.games.GameActivity;
import rs.dorbevia.brainster.android.gui.games.GameView;
import rs.dorbevia.brainster.android.gui.games.HelpKitComponent;
import rs.dorbevia.brainster.android.gui.games.ScoreBoardVersion2;
import rs.dorbevia.brainster.android.gui.games.StatusBar;
import rs.dorbevia.brainster.android.gui.games.TransitionView;
import rs.dorbevia.brainster.android.gui.widget.DialogButton;
import rs.dorbevia.brainster.android.gui.widget.FontTextView;
import rs.dorbevia.brainster.android.gui.widget.RoundedImageView;
import rs.dorbevia.brainster.android.gui.widget.TextButton;
import rs.dorbevia.brainster.android.util.LocaleManager;
import rs.selvavik.communication.message.HelpKit;
import rs.selvavik.communication.message.StartGameIntro;
import rs.selvavik.games.puzzle.message.CheckWord;
import rs.selvavik.games.puzzle.message.HelpKitResponse;
import rs.selvavik.games.puzzle.message.PuzzleOverview;
import rs.selvavik.games.puzzle.message.SolutionAck;
import rs.selvavik.games.puzzle.message.SolutionProvided;
import rs.selvavik.games.puzzle.message.SolutionResult;
import rs.selvavik.games.puzzle.message.StartChoosingLetters;
import rs.selvavik.games.puzzle.message.StartSolving;
import rs.selvavik.games.puzzle.message.WordStatus;

public class PuzzleView extends GameView {

	/**
	 * Index 0 to 11 map to letter_btn_1 to letter_btn_12; setButtonsEnabled and hideGameButtons
	 * loop over exactly twelve entries, so the array size and those loops must change together.
	 */
	private TextButton[] letterBtn = new TextButton[12];
	private AbstractAnimator scrambleLetters;
	private FontTextView myWord;
	private DialogButton submitWord;
	private ImageView backspaceBtn;
	private ProgressBar wordCheckProgress;
	private FontTextView wordStatus;
	private ImageView wordStatusImage;
	private FrameLayout helpWordContainer;
	private FontTextView helpWord;
	private RelativeLayout myWordContainer;
	private FontTextView opponentsWord;
	private RelativeLayout opponentsContainer;
	private ProgressBar opponentsProgress;
	private RelativeLayout computersContainer;
	private FontTextView computersWord;
	private RoundedImageView myImage;
	private RoundedImageView opponentsImage;

	/**
	 * Button indices in tap order, one entry per letter in myWord; eraseLetter reads the last
	 * entry to know which button to re-enable and how many characters to cut.
	 */
	private ArrayList<Integer> currentSolution = new ArrayList<>();
	/**
	 * Created anew for each StartSolving; when it fires it submits whatever word is built, and the
	 * check button cancels it so the word is not sent a second time.
	 */
	private TimeoutHandlerIF confirmTimeout;
	/**
	 * Null when no check is pending; checkWordDelayed always cancels the previous task before
	 * storing a new one.
	 */
	private TimerTask checkWordTask;
	
	public PuzzleView(GameActivity context, ScoreBoardVersion2 scoreBoard, StatusBar statusBar) {
		super(context, scoreBoard, statusBar);
	
		// The layout must be inflated before initViews looks up its views; gameIntro is added
		// afterwards so it sits above the game layout.
		inflate(context, R.layout.puzzle_view, this);
		gameInnerContainer = (ViewGroup) findViewById(R.id.main_game_container);
		gameIntro = new TransitionView(context);
		gameIntro.setData();
        addView(gameIntro);
		initViews(context);
	}
	
	/**
	 * Each call replaces any pending check, so CheckWord is sent only after 2000 ms with no
	 * further edit: taps at 0 ms and 1500 ms produce one check at 3500 ms.
	 */
	private void checkWordDelayed() {
		cancelCheckingWord();
		
		checkWordTask = new TimerTask() {
			@Override
			public void run() {
				checkWord();
			}
		};
		getApp().getGlobalTimer().schedule(checkWordTask, 2000);
	}

	/**
	 * Does nothing when no check is pending; nulling the field keeps later calls from cancelling
	 * the same task again.
	 */
	private void cancelCheckingWord() {
		if(checkWordTask == null) {
			return;
		}
		checkWordTask.cancel();
		checkWordTask = null;
	}
	
	private void initViews(final GameActivity context) {
        myWord = (FontTextView)findViewById(R.id.puzzle_edit_field);
        submitWord = (DialogButton)findViewById(R.id.check_button);
        backspaceBtn = (ImageView)findViewById(R.id.backspace_btn);
        // Backspace starts disabled because the word is empty; a letter tap enables it and erasing
        // the last letter disables it again.
        backspaceBtn.setEnabled(false);
			
		wordCheckProgress = (ProgressBar)findViewById(R.id.word_status_progress);
		wordStatus = (FontTextView)findViewById(R.id.word_status);
		wordStatusImage = (ImageView)findViewById(R.id.word_status_image);
		myImage = (RoundedImageView) findViewById(R.id.my_picture);
		
		myWordContainer = (RelativeLayout)findViewById(R.id.my_word_container);
		opponentsContainer = (RelativeLayout) findViewById(R.id.opponents_container);
		opponentsWord = (FontTextView) findViewById(R.id.opponent_edit_field);
		opponentsProgress = (ProgressBar) findViewById(R.id.opponent_progress);
		opponentsImage = (RoundedImageView) findViewById(R.id.opponent_picture);
		computersContainer = (RelativeLayout) findViewById(R.id.computers_container);
		computersWord = (FontTextView) findViewById(R.id.computers_word);
				
		letterBtn[0] = (TextButton)findViewById(R.id.letter_btn_1);
		letterBtn[1] = (TextButton)findViewById(R.id.letter_btn_2);
		letterBtn[2] = (TextButton)findViewById(R.id.letter_btn_3);
		letterBtn[3] = (TextButton)findViewById(R.id.letter_btn_4);
		letterBtn[4] = (TextButton)findViewById(R.id.letter_btn_5);
		letterBtn[5] = (TextButton)findViewById(R.id.letter_btn_6);
		letterBtn[6] = (TextButton)findViewById(R.id.letter_btn_7);
		letterBtn[7] = (TextButton)findViewById(R.id.letter_btn_8);
		letterBtn[8] = (TextButton)findViewById(R.id.letter_btn_9);
		letterBtn[9] = (TextButton)findViewById(R.id.letter_btn_10);
		letterBtn[10] = (TextButton)findViewById(R.id.letter_btn_11);
		letterBtn[11] = (TextButton)findViewById(R.id.letter_btn_12);
		
        // The timeout is cancelled before submitting so onTimeout cannot send a second
        // SolutionProvided; the help word slides away only if it is currently shown.
        submitWord.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
                if(confirmTimeout != null) {
                    confirmTimeout.cancel();
                }
                submitSolution();

                backspaceBtn.setVisibility(View.INVISIBLE);
                getApp().getSoundManager().playClick();
                scoreBoard.setSoundsEnabled(false);
                
                hideHelpKit();
                if(helpWordContainer.getVisibility() == View.VISIBLE) {
                	animationExecutor.scheduleAnimation(getHideHelpAnimator());
                }
			}
		});
		
		// The same listeners go on the backspace button and the view under it: a tap removes the
		// last letter, and a long press clears the whole word, returning true so no click follows
		// the long press.
		OnClickListener clickListener = new OnClickListener() {
			@Override
			public void onClick(View v) {
                eraseLetter();
                getApp().getSoundManager().playClick();
			}
		};
		OnLongClickListener longClickListener = new OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
                getApp().getSoundManager().playClick();
                eraseAllLetters();
                return true;
			}
		};
		
        backspaceBtn.setOnClickListener(clickListener);
        backspaceBtn.setOnLongClickListener(longClickListener);
        
        View backspaceBtnBottomView = findViewById(R.id.under_backspace_btn);
        backspaceBtnBottomView.setOnClickListener(clickListener);
        backspaceBtnBottomView.setOnLongClickListener(longClickListener);
        
        // Both profile images are requested at the same square size in pixels, taken from one
        // dimension resource.
        int imageWidthPx = (int) getResources().getDimension(R.dimen.puzzle_profile_image);
        getApp().getImageManager().displayImage(getApp().getPlayerController().getPlayerInfo(), myImage, imageWidthPx, imageWidthPx);
        getApp().getImageManager().displayImage(getApp().getPlayerController().getGameSequenceStartedEvent(), opponentsImage, imageWidthPx, imageWidthPx);
        	
        // All word input stays disabled until a StartSolving message addressed to this player
        // arrives.
        setButtonsEnabled(false);
        
        helpKit = (HelpKitComponent) findViewById(R.id.help_kit);
        helpKit.setAsListener(context);
        // A tap plays a click and sends a help request; a successful HelpKitResponse later fills
        // and slides in helpWordContainer.
        helpKit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getApp().getSoundManager().playClick();
				requestHelp(3);
			}
		});
        helpKit.setInfo(getResources().getString(R.string.give_me_random_word), 3, getApp().getPlayerController().getStorageItemCount(106000L, 0L));
        
        helpWordContainer = (FrameLayout) findViewById(R.id.help_word_container);
        helpWord = (FontTextView) findViewById(R.id.help_word);
    }
	
	@Override
	protected void buildHandlers() {
		super.buildHandlers();
		// Ignored unless addressed to this player. It loads the letters and enables input, but
		// submit stays disabled until the first letter tap, then starts the countdown whose
		// timeout submits the current word.
		registerHandler(StartSolving.class, new MessageHandler<StartSolving>() {
			@Override
			public void onMessage(StartSolving msg) {
				if(!msg.isForMe()) {
					return;
				}

                helpKit.setActive(true);

				// Null when no StartChoosingLetters came first; otherwise the scramble is ended so
				// the real letters are not overwritten by its frames.
				if(scrambleLetters != null) {
					scrambleLetters.cancel(AbstractAnimator.END_PLAYING_ANIMATIONS);
				}
				setLetters(msg.letters);
				setButtonsEnabled(true);
                submitWord.setEnabled(false);
                animateEnableGameInteraction(-1);
                confirmTimeout = new TimeoutHandlerIF() {
                    
                    @Override
                    public void onTimeout() {
                        submitSolution();
                    }
                };
				setGameState(getResources().getString(R.string.puzzle_find_word), controller.calculateClientTimeout(msg), -1, confirmTimeout, true);
			}
		});
		// Not filtered by isForMe. It locks input and plays a scramble over all buttons; the
		// animator is kept so StartSolving can stop it.
		registerHandler(StartChoosingLetters.class, new MessageHandler<StartChoosingLetters>() {
			@Override
			public void onMessage(StartChoosingLetters msg) {
				animateDisableGameInteraction(-1, false);
				setGameState(R.string.puzzle_choose_letters, 0, false);
				scrambleLetters = getAnimBuilder().buildScrambleLettersAnimation(letterBtn);
				playAnimation(scrambleLetters);
			}
		});
		registerHandler(WordStatus.class, new MessageHandler<WordStatus>() {
			@Override
			public void onMessage(WordStatus msg) {
				if(!msg.isForMe()) {
					return;
				}
				// A missing word, or one longer than the twelve available letters, is dropped.
				if(msg.word == null || msg.word.length < 0 || msg.word.length > 12) {
					return;
				}
				// A status applies only if its decoded, upper-cased word equals what the field
				// shows now. A reply for a word the player has since changed is dropped, so the
				// newer pending check still runs.
				if(!LocaleManager.instance().getAlfabet().intArrayToStringWord(msg.word).toUpperCase(Locale.getDefault()).equals(myWord.getText().toString())) {
					return;
				}
				wordStatus.setText(msg.isCorrect ? getResources().getString(R.string.word_is_correct) : getResources().getString(R.string.word_is_incorrect));
				wordStatus.setTextColor(msg.isCorrect ? getResources().getColor(R.color.correct_green) : getResources().getColor(R.color.wrong_red));
				wordStatus.setVisibility(View.VISIBLE);
				wordCheckProgress.setVisibility(View.INVISIBLE);
				wordStatusImage.setImageResource(msg.isCorrect ? R.drawable.word_correct : R.drawable.word_incorrect);
				wordStatusImage.setVisibility(View.VISIBLE);
				// A matching status makes any still-pending check for this word unnecessary.
				cancelCheckingWord();
			}
		});
		// Addressed results lock and hide input, then play blue points beside the player's word
		// only when points are positive, followed by the opponent panel scaling in.
		registerHandler(SolutionResult.class, new MessageHandler<SolutionResult>() {
			@Override
			public void onMessage(SolutionResult msg) {
				if(!msg.isForMe()) {
					return;
				}
				animateDisableGameInteraction(-1, false);
				setButtonsEnabled(false);
				hideGameButtons();
				
				SequenceAnimator seqAnim = new SequenceAnimator();

				if(msg.points > 0) {
					seqAnim.addAnimator(getBluePointsAnimator(getBluePointsPosition(), msg.points));
				}

				
				seqAnim.addAnimator(getAnimBuilder().getScaleElementFromCenterAnimator(opponentsContainer, 300));
				// The listener sits on the whole sequence, so the opponent panel stays visible
				// once every queued step has ended.
				seqAnim.addAnimationListener(new EndAnimationListener() {
					@Override
					public void onAnimationEnd(Animation animation) {
						opponentsContainer.setVisibility(VISIBLE);
					}
				});

				playStatusSound(msg);
				animationExecutor.scheduleAnimation(seqAnim);
			}
		});
		// After the server accepts the player's word, the opponent panel shows a small italic
		// waiting text with a spinner. The player's field is rewritten from the word the server
		// echoes back.
		registerHandler(SolutionAck.class, new MessageHandler<SolutionAck>() {
			@Override
			public void onMessage(SolutionAck msg) {
				if(!msg.isForMe()) {
					return;
				}

				animateDisableGameInteraction(-1, false);
				setButtonsEnabled(false);
				hideGameButtons();
				opponentsWord.setText(R.string.puzzle_opponent_solving);
				opponentsWord.setTypeface(opponentsWord.getTypeface(), Typeface.ITALIC);
				opponentsWord.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.font_size_small));
				opponentsWord.setPadding((int)getResources().getDimension(R.dimen.puzzle_word_padding_left_big), (int)getResources().getDimension(R.dimen.puzzle_word_padding_top_small_word), 0, 0);
				opponentsWord.setVisibility(View.VISIBLE);
				opponentsProgress.setVisibility(View.VISIBLE);
				myWord.setText(LocaleManager.instance().getAlfabet().intArrayToStringWord(msg.word).toUpperCase());
			}
		});
		// Not filtered by isForMe; closes the round. The sequence restores the opponent field's
		// normal style and writes the opponent's answer if one exists. It shows red points after a
		// 300 ms pause when the opponent scored, then a pause and any bonus, then a pause before
		// the computer's word scales in.
		registerHandler(PuzzleOverview.class, new MessageHandler<PuzzleOverview>() {
			@Override
			public void onMessage(PuzzleOverview msg) {
				animateDisableGameInteraction(-1, false);
				setButtonsEnabled(false);
				hideGameButtons();
				
				wordStatus.setVisibility(View.INVISIBLE);
				wordStatusImage.setVisibility(View.INVISIBLE);
				wordCheckProgress.setVisibility(View.INVISIBLE);
				
				computersWord.setText(LocaleManager.instance().getAlfabet().intArrayToStringWord(msg.targetWord).toUpperCase());
				
				SequenceAnimator puzzleAnimator = new SequenceAnimator();
				
				// Undoes the small italic placeholder style set on SolutionAck, at the moment the
				// sequence starts rather than when it is scheduled.
				puzzleAnimator.addAnimationListener(new StartAnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
						opponentsProgress.setVisibility(View.INVISIBLE);
						opponentsWord.setText("");
						opponentsWord.setTypeface(opponentsWord.getTypeface(), Typeface.NORMAL);
						opponentsWord.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.font_size_large));
						opponentsWord.setPadding((int)getResources().getDimension(R.dimen.puzzle_word_padding_left), (int)getResources().getDimension(R.dimen.puzzle_word_padding_top), 0, 0);
					}
				});
				
				if(msg.opponentAnswer != null && msg.opponentAnswer.length > 0) {
					puzzleAnimator.addAnimator(getAnimBuilder().buildWriteIntoFieldAnimator(opponentsWord, LocaleManager.instance().getAlfabet().intArrayToStringWord(msg.opponentAnswer).toUpperCase()));
				}
				
				if(msg.opponentPoints > 0) {
					puzzleAnimator.addAnimator(new Pause(getApp().getGlobalTimer(), 300));
					puzzleAnimator.addAnimator(getRedPointsAnimator(getRedPointsPosition(), msg.opponentPoints));
				}
				
				puzzleAnimator.addAnimator(new Pause(getApp().getGlobalTimer(), 300));
				
				// Only one side gets the badge, and the player's bonus is checked first: bonus 0
				// and opponentBonus 5 show the opponent's badge and 5 red points, while bonus 3
				// and opponentBonus 5 show only the player's badge and 3 blue points.
				if(msg.bonus > 0) {
					puzzleAnimator.addAnimator(getLongerBadgeAnimator(true));
					puzzleAnimator.addAnimator(getBluePointsAnimator(getBluePointsPosition(), msg.bonus));
				} else if(msg.opponentBonus > 0) {
					puzzleAnimator.addAnimator(getLongerBadgeAnimator(false));
					puzzleAnimator.addAnimator(getRedPointsAnimator(getRedPointsPosition(), msg.opponentBonus));
				}
				
				puzzleAnimator.addAnimator(new Pause(getApp().getGlobalTimer(), 300));
				puzzleAnimator.addAnimator(getAnimBuilder().getScaleElementFromCenterAnimator(computersContainer, 300));

				
				animationExecutor.scheduleAnimation(puzzleAnimator);
			}
		});
		// Any status other than success leaves the screen as it is; on success the kit is
		// reactivated and its item count reread from storage.
		registerHandler(HelpKitResponse.class, new MessageHandler<HelpKitResponse>() {
			@Override
			public void onMessage(HelpKitResponse msg) {
				if(!msg.isForMe()) {
					return;
				}
				if(msg.status == HelpKit.StatusSuccess) {
					animationExecutor.scheduleAnimation(getShowHelpAnimator(msg.targetWordHelp));
					helpKit.setActive(true);
					helpKit.setInfo(getResources().getString(R.string.give_me_random_word), 3, getApp().getPlayerController().getStorageItemCount(106000L, 0L));
				}
			}
		});
		registerHandler(StartGameIntro.class, new MessageHandler<StartGameIntro>() {
			@Override
			public void onMessage(StartGameIntro msg) {
				startGameIntro(R.string.puzzle_objective);
			}
		});
	}
	
	/**
	 * Zero points counts as a loss and plays the losing sound.
	 */
	private void playStatusSound(SolutionResult msg) {
		if(msg.points > 0) {
			getApp().getSoundManager().playWinning();
		} else {
			getApp().getSoundManager().playLosing();
		}
	}
	
	private int[] getBluePointsPosition() {
		return getMyAddedPointsPosition();
	}
	
	private int[] getRedPointsPosition() {
		return getOpponentAddedPointsPosition();
	}

	/**
	 * Button i gets letter i and expects at most twelve letters. If fewer letters arrive, the
	 * remaining buttons keep their earlier text and listener but are still enabled by
	 * setLettersEnabled.
	 */
	private void setLetters(int[] letters) {
		for(int i = 0; i < letters.length; i++) {
			final String letter = LocaleManager.instance().getAlfabet().codeIntToString(letters[i]).toUpperCase();
			letterBtn[i].setText(letter);
			letterBtn[i].invalidate();
			// A final copy of i is needed for the listener to capture. Each button disables itself
			// on tap, so each letter can be used once until erased.
			final int j = i;
			letterBtn[i].setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					letterBtn[j].setEnabled(false);
					myWord.setText(myWord.getText() + letter);
					currentSolution.add(j);
					submitWord.setEnabled(true);
                    backspaceBtn.setEnabled(true);
                    scheduleCheckWord();
                    getApp().getSoundManager().playClick();
				}
			});
		}
		setLettersEnabled(true);
	}
	
	private void setLettersEnabled(boolean enabled) {
		for(TextButton b: letterBtn) {
			b.setEnabled(enabled);
		}
	}
	
	private void eraseAllLetters() {
		myWord.setText("");
		currentSolution.clear();

		for(int i = 0; i < letterBtn.length; i++) {
            letterBtn[i].setEnabled(true);
        }
        backspaceBtn.setEnabled(false);
        submitWord.setEnabled(false);
        
        wordStatus.setVisibility(View.INVISIBLE);
        wordStatusImage.setVisibility(View.INVISIBLE);
		wordCheckProgress.setVisibility(View.INVISIBLE);
		cancelCheckingWord();
	}
	
	private void eraseLetter() {
		// Index of the last tapped button, or -1 when the word is empty and there is nothing to
		// erase.
		int currentIndex = currentSolution.size() - 1;
		if(currentIndex < 0) {
			return;
		}
		// Letters shown with two characters take two characters off the word
		int letterLength = letterBtn[currentSolution.get(currentIndex)].getText().toString().length() > 1 ? 2 : 1;
		String word = myWord.getText().toString();
		if(word.length() == letterLength) {
			myWord.setText("");
		} else {
			myWord.setText(word.substring(0, word.length() - letterLength));
		}
		// The erased letter's button is enabled again so the letter can be reused.
		letterBtn[currentSolution.get(currentIndex)].setEnabled(true);
		currentSolution.remove(currentIndex);
		// currentIndex 0 means the list has just become empty, so input returns to its starting
		// state. Example: with buttons showing "A" and "BC" tapped in order, the field reads
		// "ABC"; one erase cuts two characters to "A", and a second erase empties it.
		if(currentIndex == 0) {
			backspaceBtn.setEnabled(false);
			submitWord.setEnabled(false);
			wordStatus.setVisibility(View.INVISIBLE);
			wordStatusImage.setVisibility(View.INVISIBLE);
			wordCheckProgress.setVisibility(View.INVISIBLE);
		}
        // On an empty word this cancels the pending check; otherwise it restarts the two-second
        // delay for the shortened word.
        scheduleCheckWord();
	}
	
    /**
     * With letters present it shows a yellow "checking" text and spinner, hides the previous
     * result image and restarts the delay.
     */
    private void scheduleCheckWord() {
        if(currentSolution.size() == 0) {
			cancelCheckingWord();
            return;
        }
		wordStatus.setText(getResources().getString(R.string.checking));
		wordStatus.setTextColor(getResources().getColor(R.color.button_yellow));
        wordStatus.setVisibility(View.VISIBLE);
		wordCheckProgress.setVisibility(View.VISIBLE);
		wordStatusImage.setVisibility(View.INVISIBLE);
        checkWordDelayed();
    }
    
	/**
	 * Reads the field at the moment the delayed task runs, so it sends the latest word rather than
	 * the word at scheduling time.
	 */
	private void checkWord() {
		controller.sendMessage(new CheckWord(codeWord(myWord.getText().toString())));
	}
	
	/**
	 * Called by the check button and by the round timeout; input is locked and hidden before
	 * sending so the sent word cannot change afterwards.
	 */
	private void submitSolution() {
		animateDisableGameInteraction(-1, false);
		setButtonsEnabled(false);
		hideGameButtons();
		controller.sendMessage(new SolutionProvided(codeWord(myWord.getText().toString())));
	}
	
	/**
	 * Also toggles the word field itself; the letter loop is fixed at twelve buttons.
	 */
	private void setButtonsEnabled(boolean enabled) {
		submitWord.setEnabled(enabled);
		for(int i = 0; i < 12; i++) {
			letterBtn[i].setEnabled(enabled);
		}
		myWord.setEnabled(enabled);
	}
	
	private void hideGameButtons() {
		submitWord.setVisibility(View.INVISIBLE);
		for(int i = 0; i < 12; i++) {
			letterBtn[i].setVisibility(View.INVISIBLE);
		}
		backspaceBtn.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * Lower-cases before encoding, reversing the upper-casing used whenever codes are shown as
	 * text.
	 */
	private int[] codeWord(String word) {
		return LocaleManager.instance().getAlfabet().performTargetWordCoding(word.toLowerCase());
	}
	
	/**
	 * mine selects the player's badge and word container; otherwise the opponent's badge and
	 * container.
	 */
	private AbstractAnimator getLongerBadgeAnimator(boolean mine) {
		ImageView badge = (ImageView)findViewById(mine ? R.id.my_longer_word_badge : R.id.your_longer_word_badge);
		RelativeLayout badgeContainer = mine ? myWordContainer : opponentsContainer;
		return getAnimBuilder().buildBadgeAnimator(badge, badgeContainer, 20);
	}

	/**
	 * Both point positions are shifted by the same negative extra space from the right edge of
	 * their word field.
	 */
	private int[] getMyAddedPointsPosition() {
		return getPointsRightPosition(myWord, - getDimen(R.dimen.anim_points_extra_space));
	}
	
	private int[] getOpponentAddedPointsPosition() {
		return getPointsRightPosition(opponentsWord, - getDimen(R.dimen.anim_points_extra_space));
	}
	
	/**
	 * The help text is always updated. If the container is already visible, a 50 ms pause is
	 * returned so callers still receive an animator. Otherwise the container slides up from one
	 * text-field height below and is made visible as the slide starts.
	 */
	private AbstractAnimator getShowHelpAnimator(int[] helpWordCodes) {
		String answer = "";
    	for(int i = 0; i < helpWordCodes.length; i++) {
    		answer += LocaleManager.instance().getAlfabet().codeIntToString(helpWordCodes[i]).toUpperCase();
    	}
    	helpWord.setText(answer);
    	
		if(helpWordContainer.getVisibility() == VISIBLE) {
			return new Pause(getApp().getGlobalTimer(), 50);
		}
		
		Animation upSlide = new TranslateAnimation(0, 0, (int)getResources().getDimension(R.dimen.game_textfield_height), 0);
		upSlide.setInterpolator(new AccelerateDecelerateInterpolator());
		AbstractAnimator helpAnimator = new ViewAnimator(helpWordContainer, upSlide);
		helpAnimator.setDuration(300);
		helpAnimator.addAnimationListener(new StartAnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				helpWordContainer.setVisibility(VISIBLE);
			}
		});
		return helpAnimator;
	}

	/**
	 * Slides down by the same text-field height and sets GONE at the end, so the next help
	 * response takes the slide-in path of getShowHelpAnimator again.
	 */
	private AbstractAnimator getHideHelpAnimator() {
		Animation downSlide = new TranslateAnimation(0, 0, 0, (int)getResources().getDimension(R.dimen.game_textfield_height));
		downSlide.setInterpolator(new AccelerateInterpolator());
		AbstractAnimator helpAnimator = new ViewAnimator(helpWordContainer, downSlide);
		helpAnimator.setDuration(300);
		helpAnimator.addAnimationListener(new EndAnimationListener() {
			@Override
			public void onAnimationEnd(Animation animation) {
				helpWordContainer.setVisibility(GONE);
			}
		});
		return helpAnimator;
	}
}
