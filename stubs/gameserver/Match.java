// Stand-in for the game server's match engine: one random match of two players (or a player and a
// simple bot) through the four games in their fixed order, judged from content.txt, with the plain
// point, reward and time rules below, the opponent's leaving and resuming, and the result.
package gameserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import rs.selvavik.communication.message.FinishGame;
import rs.selvavik.communication.message.GameFinished;
import rs.selvavik.communication.message.GameIntroFinished;
import rs.selvavik.communication.message.GameResumed;
import rs.selvavik.communication.message.HelpKit;
import rs.selvavik.communication.message.HelpKitRequest;
import rs.selvavik.communication.message.PlayerAction;
import rs.selvavik.communication.message.ReadyEvent;
import rs.selvavik.communication.message.ResumeGame;
import rs.selvavik.communication.message.Score;
import rs.selvavik.communication.message.ServerEvent;
import rs.selvavik.communication.message.StartControllerEvent;
import rs.selvavik.communication.message.StartGame;
import rs.selvavik.communication.message.StartGameIntro;
import rs.selvavik.communication.message.StopControllerEvent;
import rs.selvavik.games.association.message.AssociationColumn;
import rs.selvavik.games.association.message.OpenField;
import rs.selvavik.games.association.message.OpenedFieldContent;
import rs.selvavik.games.association.message.RequestOpenField;
import rs.selvavik.games.association.message.RequestSolution;
import rs.selvavik.games.association.message.ResultField;
import rs.selvavik.games.association.message.SimpleField;
import rs.selvavik.games.association.message.SimpleUpdateContent;
import rs.selvavik.games.associationpuzzle.message.HelpStatus;
import rs.selvavik.games.associationpuzzle.message.RemoveLetters;
import rs.selvavik.games.matching.message.MatchRequest;
import rs.selvavik.games.matching.message.MatchingContent;
import rs.selvavik.games.matching.message.MatchingFinal;
import rs.selvavik.games.matching.message.MatchingGameIntro;
import rs.selvavik.games.matching.message.MatchingOverview;
import rs.selvavik.games.matching.message.MatchingResponse;
import rs.selvavik.games.matching.message.MatchingResult;
import rs.selvavik.games.puzzle.message.CheckWord;
import rs.selvavik.games.puzzle.message.PuzzleOverview;
import rs.selvavik.games.puzzle.message.SolutionAck;
import rs.selvavik.games.puzzle.message.StartChoosingLetters;
import rs.selvavik.games.puzzle.message.StartSolving;
import rs.selvavik.games.puzzle.message.WordStatus;
import rs.selvavik.games.quiz.message.Answer;
import rs.selvavik.games.quiz.message.AnswerResult;
import rs.selvavik.games.quiz.message.SendTheQuestion;
import rs.selvavik.player.message.AcceptGame;
import rs.selvavik.player.message.GameReadyToStart;
import rs.selvavik.player.message.GameSequenceFinished;
import rs.selvavik.player.message.GameSequenceStarted;
import rs.selvavik.player.message.OpponentLeftGame;
import rs.selvavik.player.message.OpponentResumedGame;
import rs.selvavik.player.message.OpponentStartGameResponse;
import rs.selvavik.player.message.PlayerInfo;
import rs.selvavik.player.message.StartGameResponse;
import rs.selvavik.player.store.Item;
import rs.selvavik.player.store.message.StorageContent;

class Match {

    /** Rewards: tokens a match costs and a win pays, rank points won and lost, points a rank takes. */
    static final int ENTRY_TOKENS = 20, WIN_TOKENS = 40, WIN_RANK_POINTS = 20, LOSS_RANK_POINTS = 10, RANK_STEP = 100;
    /** A booster in use adds this share of the winner's feathers, and is used up. */
    static final int BOOSTER_PERCENT = 50;
    /** Points: per letter of a right puzzle word, the longer word's bonus, a right pair, a won quiz question, a column and the final (each plus one per unopened field). */
    static final int LETTER_POINTS = 2, LONGER_WORD_BONUS = 5, PAIR_POINTS = 2, QUIZ_POINTS = 10, COLUMN_POINTS = 2, FINAL_POINTS = 5;
    /** Help items each help costs: puzzle word, matching, quiz, association column, association final. */
    static final int HELP_PUZZLE = 3, HELP_MATCHING = 1, HELP_QUIZ = 1, HELP_COLUMN = 2, HELP_FINAL = 5;
    /** Turns the association lasts when nobody solves it. */
    static final int ASSOCIATION_TURNS = 24;
    /** Waits (ms): slack on each deadline, the countdown between games, for a client's step, pauses. */
    static final int SLACK = 2000, FINISH_TIME = 3000, WAIT = 20000, PAUSE = 1000;
    static final long BOT_ID = -1;
    static final String[] CONTROLLERS = {"PuzzleController", "MatchingController", "QuizController", "AssociationPuzzleController"};

    static final ScheduledExecutorService TIMER = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, "gameserver-match");
        thread.setDaemon(true);
        return thread;
    });
    private static final AtomicInteger NUMBERS = new AtomicInteger();

    /** What the match waits for. */
    private enum Phase { ACCEPT, START, READY, INTRO, ANSWER, OPEN, GUESS, FINISHED, OVER }

    /** One side: a player, or the bot (player null). */
    static class Seat {
        final PlayerStore.Player player;
        final long id;
        GameSequenceStarted info;
        boolean accepted, present = true, done, rejoining;
        int points, quizWins, pairs;
        PlayerAction answer;
        GameSequenceFinished result;
        int[] help = new int[5];

        Seat(PlayerStore.Player player) {
            this.player = player;
            id = player == null ? BOT_ID : player.info.id;
        }
    }

    /** Times (ms) the client counts down; -Dserver.answerTime sets them all. */
    private final int puzzleTime = time(60000), matchTime = time(10000), quizTime = time(10000), openTime = time(15000), guessTime = time(20000);
    /** -Dserver.botDelay: how long the bot takes for a move. */
    private final long botDelay = Long.getLong("server.botDelay", 1500);
    private final Content content = Content.load();
    private final Seat[] seats = new Seat[2];
    private final int number = NUMBERS.incrementAndGet();
    private Phase phase = Phase.ACCEPT;
    private int gameType;
    /** Grows with every step, so timers of an older step do nothing. */
    private int step;
    private Runnable then;
    private long deadline;
    private int game = -1, round, owner, turns;
    private String controller;
    private boolean begun;
    private final boolean[][] opened = new boolean[4][4];
    private final boolean[] solved = new boolean[4];

    private static int time(int ms) {
        return Integer.getInteger("server.answerTime", ms);
    }

    /** Pairs the two (second null: the bot) and offers each the other. */
    static void start(PlayerStore.Player first, PlayerStore.Player second) {
        start(first, second, GameSequenceStarted.RANDOM_GAME);
    }

    /** A FRIEND_GAME is the same match, with the token rules but no feathers or rank points. */
    static void start(PlayerStore.Player first, PlayerStore.Player second, int gameType) {
        Match match = new Match();
        synchronized (match) {
            match.gameType = gameType;
            match.seats[0] = new Seat(first);
            match.seats[1] = new Seat(second);
            PlayerInfo bot = new PlayerInfo();
            bot.id = BOT_ID;
            bot.type = 1;
            bot.name = bot.nameShort = "Bot";
            for (int s = 0; s < 2; s++) {
                Seat seat = match.seats[s], other = match.seats[1 - s];
                PlayerInfo about = other.player == null ? bot : other.player.info.clone();
                seat.info = new GameSequenceStarted(s == 0, gameType, about);
                seat.info.sourcePlayerId = other.id;
                seat.accepted = seat.player == null;
                if (seat.player != null) {
                    seat.player.match = match;
                    AcceptGame accept = new AcceptGame(s == 0, gameType, about);
                    accept.sourcePlayerId = other.id;
                    seat.player.send(accept);
                }
            }
            match.await(Phase.ACCEPT, WAIT, match::started);
        }
    }

    GameSequenceStarted infoFor(PlayerStore.Player p) {
        return seat(p).info;
    }

    private Seat seat(PlayerStore.Player p) {
        return seats[0].player == p ? seats[0] : seats[1];
    }

    private int index(Seat seat) {
        return seat == seats[0] ? 0 : 1;
    }

    // ---- sending and waiting

    /** Sends to a present player; source 0 makes it the player's own event, game events go to the game's controller. */
    private void send(Seat seat, ServerEvent event, long source, boolean inGame) {
        if (seat.player == null || !seat.present)
            return;
        event.sourcePlayerId = source == 0 ? seat.id : source;
        event.controllerId = inGame ? controller : null;
        seat.player.send(event);
    }

    /** The same game event to both players, as done by the seat actor (-1: each player's own). */
    private void toBoth(ServerEvent event, int actor) {
        for (Seat seat : seats)
            send(seat, event, actor < 0 ? 0 : seats[actor].id, true);
    }

    private void later(long ms, Runnable action) {
        int at = step;
        TIMER.schedule(() -> {
            synchronized (this) {
                if (step == at && phase != Phase.OVER)
                    action.run();
            }
        }, ms, TimeUnit.MILLISECONDS);
    }

    /** Waits until every present player has done the phase's step (the bot counts as done), at most ms. */
    private void await(Phase phase, long ms, Runnable then) {
        this.phase = phase;
        this.then = then;
        step++;
        deadline = System.currentTimeMillis() + ms;
        for (Seat seat : seats) {
            seat.done = seat.player == null || !seat.present;
            seat.answer = null;
        }
        later(ms, this::proceed);
    }

    private void arrive(Seat seat, Phase phase) {
        if (this.phase != phase)
            return;
        seat.done = true;
        if (seats[0].done && seats[1].done)
            proceed();
    }

    private void proceed() {
        Runnable next = then;
        if (next == null)
            return;
        then = null;
        step++;
        next.run();
    }

    /** Waits for both answers; the bot gives its answer after its delay. */
    private void awaitAnswers(long ms, Runnable then, PlayerAction botAnswer) {
        await(Phase.ANSWER, ms, then);
        for (Seat seat : seats)
            if (seat.player == null) {
                seat.done = false;
                later(botDelay, () -> {
                    seat.answer = botAnswer;
                    seat.done = true;
                    if (seats[0].done && seats[1].done)
                        proceed();
                });
            }
        if (seats[0].done && seats[1].done)
            proceed();
    }

    // ---- the sequence

    private void started() {
        for (Seat seat : seats)
            if (!seat.accepted) {
                dissolve();
                return;
            }
        for (Seat seat : seats)
            if (seat.player != null)
                synchronized (seat.player) {
                    seat.player.info.goldTokens -= ENTRY_TOKENS;
                    send(seat, seat.player.info.clone(), 0, false);
                    seat.player.send(seat.info);
                }
        await(Phase.START, WAIT, () -> later(PAUSE / 2, () -> startGame(0)));
    }

    /** Ends a match not started: a player still there hears that the opponent declined. */
    private void dissolve() {
        phase = Phase.OVER;
        for (Seat seat : seats)
            if (seat.player != null && seat.player.match == this) {
                seat.player.match = null;
                if (seat.accepted)
                    send(seat, new OpponentStartGameResponse(StartGameResponse.DECLINED), 0, false);
            }
    }

    private int firstSeat(int game) {
        return game % 2;
    }

    private void startGame(int g) {
        game = g;
        begun = false;
        controller = "game-" + number + "-" + g;
        for (Seat seat : seats)
            if (seat.present)
                send(seat, new StartControllerEvent(CONTROLLERS[g], firstSeat(g) == index(seat), g), 0, true);
        await(Phase.READY, WAIT, () -> {
            for (Seat seat : seats)
                send(seat, intro(), 0, true);
            await(Phase.INTRO, WAIT, () -> {
                toBoth(new StartGame(), -1);
                step++;
                later(PAUSE, this::begin);
            });
        });
    }

    private StartGameIntro intro() {
        return game == 1 ? new MatchingGameIntro(content.categoryA, content.categoryB, content.matchingQuestion) : new StartGameIntro();
    }

    private void begin() {
        begun = true;
        if (game == 0) {
            toBoth(new StartChoosingLetters(), -1);
            step++;
            later(PAUSE, this::solvePuzzle);
        } else if (game == 1) {
            MatchingContent matching = new MatchingContent(content.columnA, content.categoryA, content.columnB, content.categoryB, content.matchingQuestion);
            matching.timeoutForResponse = 2 * PAUSE;
            toBoth(matching, -1);
            step++;
            later(2 * PAUSE, () -> row(0));
        } else if (game == 2) {
            question(0);
        } else {
            for (Seat seat : seats) {
                send(seat, board(false, false), 0, true);
                send(seat, helpStatus(seat), 0, true);
            }
            turns = 0;
            step++;
            later(PAUSE, () -> turn(firstSeat(3)));
        }
    }

    private void finishGame() {
        for (Seat seat : seats) {
            send(seat, new Score(seat.points, seats[1 - index(seat)].points), 0, true);
            FinishGame finish = new FinishGame(game == 3);
            finish.timeoutForResponse = FINISH_TIME;
            send(seat, finish, 0, true);
        }
        await(Phase.FINISHED, FINISH_TIME + 2 * SLACK, () -> {
            toBoth(new StopControllerEvent(), -1);
            if (game < 3)
                later(PAUSE, () -> startGame(game + 1));
            else
                finish(-1);
        });
    }

    // ---- what the players send

    synchronized void act(PlayerStore.Player p, PlayerAction a) {
        Seat seat = seat(p);
        if (a instanceof StartGameResponse) {
            accept(seat, ((StartGameResponse) a).response);
        } else if (a instanceof GameReadyToStart) {
            arrive(seat, Phase.START);
        } else if (a instanceof ResumeGame) {
            resume(seat);
        } else if (phase == Phase.OVER || controller == null || !controller.equals(a.controllerId)) {
            return;
        } else if (a instanceof ReadyEvent) {
            if (seat.rejoining)
                send(seat, intro(), 0, true);
            else
                arrive(seat, Phase.READY);
        } else if (a instanceof GameIntroFinished) {
            if (seat.rejoining) {
                seat.rejoining = false;
                send(seat, new StartGame(), 0, true);
                catchUp(seat);
            } else {
                arrive(seat, Phase.INTRO);
            }
        } else if (a instanceof GameFinished) {
            arrive(seat, Phase.FINISHED);
        } else if (a instanceof RemoveLetters) {
            removeLetters(seat, ((RemoveLetters) a).field);
        } else if (a instanceof HelpKitRequest) {
            help(seat);
        } else if (a instanceof CheckWord) {
            int[] word = ((CheckWord) a).word;
            send(seat, new WordStatus(word, content.isPuzzleWord(Content.word(word))), 0, true);
        } else if (a instanceof OpenField) {
            open(seat, (OpenField) a);
        } else if (a instanceof rs.selvavik.games.association.message.SolutionProvided) {
            guess(seat, (rs.selvavik.games.association.message.SolutionProvided) a);
        } else if (phase == Phase.ANSWER && !seat.done) {
            if (a instanceof MatchingResponse && ((MatchingResponse) a).questionIndex != round)
                return;
            if (a instanceof rs.selvavik.games.puzzle.message.SolutionProvided && !seats[1 - index(seat)].done)
                send(seat, new SolutionAck(((rs.selvavik.games.puzzle.message.SolutionProvided) a).word), 0, true);
            seat.answer = a;
            arrive(seat, Phase.ANSWER);
        }
    }

    private void accept(Seat seat, int response) {
        if (phase != Phase.ACCEPT)
            return;
        Seat other = seats[1 - index(seat)];
        if (response != StartGameResponse.ACCEPTED) {
            seat.accepted = false;
            seat.player.match = null;
            dissolve();
            return;
        }
        seat.accepted = true;
        send(other, new OpponentStartGameResponse(StartGameResponse.ACCEPTED), 0, false);
        if (other.player == null)
            send(seat, new OpponentStartGameResponse(StartGameResponse.ACCEPTED), 0, false);
        arrive(seat, Phase.ACCEPT);
    }

    /** Takes the help items when the player has them; false when not. */
    private boolean pay(Seat seat, int cost) {
        synchronized (seat.player) {
            for (Item item : seat.player.info.storage.storage)
                if (item.description.groupId == PlayerStore.HELP_KIT && item.description.itemId == 0 && item.count >= cost) {
                    item.count -= cost;
                    seat.player.send(new StorageContent(seat.player.info.storage.storage));
                    return true;
                }
        }
        return false;
    }

    /** Puzzle: a word of the list; matching: up to three wrong pairs of the row; quiz: two wrong answers. */
    private void help(Seat seat) {
        HelpKit response;
        if (game == 0) {
            response = pay(seat, HELP_PUZZLE) ? new rs.selvavik.games.puzzle.message.HelpKitResponse(
                    Content.code(content.words.get(content.words.size() / 2))) : new rs.selvavik.games.puzzle.message.HelpKitResponse(HelpKit.StatusNoHelpKit);
        } else if (game == 1) {
            ArrayList<Integer> wrong = new ArrayList<>();
            for (int b = 0; b < 8 && wrong.size() < 3; b++)
                if (b != content.mapping[round])
                    wrong.add(b);
            response = pay(seat, HELP_MATCHING) ? new rs.selvavik.games.matching.message.HelpKitResponse(wrong)
                    : new rs.selvavik.games.matching.message.HelpKitResponse(HelpKit.StatusNoHelpKit);
        } else if (game == 2) {
            ArrayList<Integer> wrong = new ArrayList<>();
            for (int i = 0; i < 4 && wrong.size() < 2; i++)
                if (i != content.rightAnswers.get(round))
                    wrong.add(i);
            response = pay(seat, HELP_QUIZ) ? new rs.selvavik.games.quiz.message.HelpKitResponse(wrong)
                    : new rs.selvavik.games.quiz.message.HelpKitResponse(HelpKit.StatusNoHelpKit);
        } else {
            return;
        }
        send(seat, response, 0, true);
    }

    // ---- puzzle

    private String botWord() {
        return content.words.get(content.words.size() - 1);
    }

    private void solvePuzzle() {
        for (Seat seat : seats) {
            StartSolving solving = new StartSolving(content.puzzleLetters);
            solving.timeoutForResponse = puzzleTime;
            send(seat, solving, 0, true);
        }
        awaitAnswers(puzzleTime + SLACK, this::puzzleResult, new rs.selvavik.games.puzzle.message.SolutionProvided(Content.code(botWord())));
    }

    private void puzzleResult() {
        String[] words = new String[2];
        int[] points = new int[2];
        for (int s = 0; s < 2; s++) {
            PlayerAction answer = seats[s].answer;
            words[s] = answer == null ? "" : Content.word(((rs.selvavik.games.puzzle.message.SolutionProvided) answer).word);
            points[s] = content.isPuzzleWord(words[s]) ? LETTER_POINTS * words[s].length() : 0;
        }
        int longer = points[0] > points[1] ? 0 : points[1] > points[0] ? 1 : -1;
        for (int s = 0; s < 2; s++) {
            int o = 1 - s;
            rs.selvavik.games.puzzle.message.SolutionResult result = new rs.selvavik.games.puzzle.message.SolutionResult();
            result.word = Content.code(words[s]);
            result.points = points[s];
            send(seats[s], result, 0, true);
            PuzzleOverview overview = new PuzzleOverview(Content.code(content.words.get(0)), Content.code(words[s]), Content.code(words[o]));
            overview.points = points[s];
            overview.opponentPoints = points[o];
            overview.bonus = longer == s ? LONGER_WORD_BONUS : 0;
            overview.opponentBonus = longer == o ? LONGER_WORD_BONUS : 0;
            send(seats[s], overview, 0, true);
        }
        for (int s = 0; s < 2; s++)
            seats[s].points += points[s] + (longer == s ? LONGER_WORD_BONUS : 0);
        step++;
        later(3 * PAUSE, this::finishGame);
    }

    // ---- matching

    private void row(int r) {
        round = r;
        for (Seat seat : seats) {
            MatchRequest request = new MatchRequest(r);
            request.timeoutForResponse = matchTime;
            send(seat, request, 0, true);
        }
        // the bot matches every even row right
        int right = content.mapping[r];
        awaitAnswers(matchTime + SLACK, this::rowResult, new MatchingResponse(r, r % 2 == 0 ? right : (right + 1) % 8));
    }

    private void rowResult() {
        for (Seat seat : seats) {
            MatchingResponse answer = (MatchingResponse) seat.answer;
            int picked = answer == null ? -1 : answer.answerIndex;
            MatchingResult result = new MatchingResult(round, picked, picked == content.mapping[round]);
            if (result.correct) {
                result.points = PAIR_POINTS;
                seat.points += PAIR_POINTS;
                seat.pairs++;
            }
            send(seat, result, 0, true);
        }
        step++;
        if (round < 7) {
            later(PAUSE / 2, () -> row(round + 1));
            return;
        }
        for (Seat seat : seats) {
            Seat other = seats[1 - index(seat)];
            send(seat, new MatchingFinal(content.mapping, seat.pairs), 0, true);
            MatchingOverview overview = new MatchingOverview();
            overview.answersCnt = seat.pairs;
            overview.opponentAnswersCnt = other.pairs;
            overview.points = seat.pairs * PAIR_POINTS;
            overview.opponentPoints = other.pairs * PAIR_POINTS;
            send(seat, overview, 0, true);
        }
        later(3 * PAUSE, this::finishGame);
    }

    // ---- quiz

    private void question(int q) {
        round = q;
        String[] question = content.questions.get(q);
        int right = content.rightAnswers.get(q);
        for (Seat seat : seats) {
            SendTheQuestion send = new SendTheQuestion();
            send.question = question[0];
            send.answers = new ArrayList<>(Arrays.asList(question).subList(1, 5));
            send.rightAnswer = question[1 + right];
            send.timeoutForResponse = quizTime;
            send(seat, send, 0, true);
        }
        // the bot answers every even question right, in 3 s
        awaitAnswers(quizTime + SLACK, this::quizResult, new Answer(q % 2 == 0 ? right : (right + 1) % 4, 3000));
    }

    private void quizResult() {
        int right = content.rightAnswers.get(round);
        int[] index = new int[2];
        long[] millis = new long[2];
        for (int s = 0; s < 2; s++) {
            Answer answer = (Answer) seats[s].answer;
            index[s] = answer == null ? -1 : answer.index;
            millis[s] = answer == null || answer.index < 0 ? quizTime : answer.millisecondsElapsed;
        }
        // the right answer wins, the faster of two right ones (the first player's on a tie)
        int winner = index[0] == right && (index[1] != right || millis[0] <= millis[1]) ? 0 : index[1] == right ? 1 : -1;
        if (winner >= 0) {
            seats[winner].points += QUIZ_POINTS;
            seats[winner].quizWins++;
        }
        for (int s = 0; s < 2; s++) {
            int o = 1 - s;
            AnswerResult result = new AnswerResult(index[s] == right, winner == s, right, index[s], index[o], millis[s], millis[o]);
            result.points = winner == s ? QUIZ_POINTS : 0;
            result.opponentPoints = winner == o ? QUIZ_POINTS : 0;
            send(seats[s], result, 0, true);
        }
        step++;
        if (round + 1 < content.questions.size())
            later(3 * PAUSE, () -> question(round + 1));
        else
            later(3 * PAUSE, this::finishGame);
    }

    // ---- associations

    private SimpleUpdateContent board(boolean reveal, boolean finalSolved) {
        SimpleUpdateContent board = new SimpleUpdateContent();
        ResultField[] results = new ResultField[4];
        @SuppressWarnings("unchecked")
        ArrayList<SimpleField>[] columns = new ArrayList[4];
        for (int c = 0; c < 4; c++) {
            results[c] = resultField(content.results[c], reveal || solved[c]);
            columns[c] = new ArrayList<>();
            for (int f = 0; f < 4; f++)
                columns[c].add(new SimpleField(content.fields[c][f].toUpperCase(), reveal || opened[c][f]));
        }
        board.resultA = results[0];
        board.resultB = results[1];
        board.resultC = results[2];
        board.resultD = results[3];
        board.resultFinal = resultField(content.finalSolution, finalSolved);
        board.columnA = columns[0];
        board.columnB = columns[1];
        board.columnC = columns[2];
        board.columnD = columns[3];
        return board;
    }

    private static ResultField resultField(String word, boolean isOpened) {
        int[][] letters = Content.guessLetters(word);
        return new ResultField(word.toUpperCase(), isOpened, letters[0], letters[1]);
    }

    private HelpStatus helpStatus(Seat seat) {
        HelpStatus status = new HelpStatus();
        status.helpStatus = seat.help.clone();
        return status;
    }

    private int unopened(int column) {
        int count = 0;
        for (boolean isOpened : opened[column])
            if (!isOpened)
                count++;
        return count;
    }

    private void turn(int seat) {
        if (++turns > ASSOCIATION_TURNS) {
            endAssociation(-1);
            return;
        }
        owner = seat;
        boolean allOpened = true;
        for (int c = 0; c < 4; c++)
            allOpened &= unopened(c) == 0;
        if (allOpened) {
            requestSolution();
            return;
        }
        phase = Phase.OPEN;
        step++;
        RequestOpenField request = new RequestOpenField();
        request.timeoutForResponse = openTime;
        toBoth(request, owner);
        Seat turn = seats[owner];
        later(turn.player != null && !turn.present ? PAUSE : openTime + SLACK, () -> turn(1 - owner));
        if (turn.player == null)
            later(botDelay, this::botOpen);
    }

    private void requestSolution() {
        RequestSolution request = new RequestSolution();
        request.timeoutForResponse = guessTime;
        toBoth(request, owner);
        awaitGuess();
    }

    private void awaitGuess() {
        phase = Phase.GUESS;
        step++;
        later(guessTime + SLACK, () -> turn(1 - owner));
        if (seats[owner].player == null)
            later(botDelay, this::botGuess);
    }

    private void open(Seat seat, OpenField open) {
        if (phase != Phase.OPEN || index(seat) != owner)
            return;
        int c = open.column, f = open.field;
        if (c < 0 || c > 3 || f < 0 || f > 3 || opened[c][f]) {
            step++;
            turn(1 - owner);
            return;
        }
        opened[c][f] = true;
        OpenedFieldContent field = new OpenedFieldContent(c, f, content.fields[c][f].toUpperCase());
        field.timeoutForResponse = guessTime;
        toBoth(field, owner);
        awaitGuess();
    }

    private void guess(Seat seat, rs.selvavik.games.association.message.SolutionProvided guess) {
        if (phase != Phase.GUESS || index(seat) != owner)
            return;
        int position = guess.position;
        String input = guess.input == null ? "" : guess.input.trim();
        step++;
        if (position == -1 && input.equalsIgnoreCase(content.finalSolution)) {
            int points = FINAL_POINTS;
            for (int c = 0; c < 4; c++)
                if (!solved[c])
                    points += COLUMN_POINTS + unopened(c);
            seat.points += points;
            endAssociation(owner);
        } else if (position >= 0 && position < 4 && !solved[position] && input.equalsIgnoreCase(content.results[position])) {
            String[] f = content.fields[position];
            seat.points += COLUMN_POINTS + unopened(position);
            solved[position] = true;
            Arrays.fill(opened[position], true);
            toBoth(new rs.selvavik.games.association.message.SolutionResult(true, position, new AssociationColumn(f[0].toUpperCase(),
                    f[1].toUpperCase(), f[2].toUpperCase(), f[3].toUpperCase(), content.results[position].toUpperCase(), position), null), owner);
            // the player guesses on once the column is shown solved
            later(PAUSE, this::requestSolution);
        } else {
            if (position != -2)
                toBoth(new rs.selvavik.games.association.message.SolutionResult(false, position, null, input), owner);
            turn(1 - owner);
        }
    }

    private void endAssociation(int solver) {
        for (Seat seat : seats)
            send(seat, board(true, solver >= 0), solver >= 0 ? seats[solver].id : 0, true);
        phase = Phase.ANSWER;
        step++;
        later(3 * PAUSE, this::finishGame);
    }

    private void removeLetters(Seat seat, int field) {
        if (game != 3 || field < -1 || field > 3 || seat.help[field + 1] == 1)
            return;
        if (pay(seat, field == -1 ? HELP_FINAL : HELP_COLUMN))
            seat.help[field + 1] = 1;
        send(seat, helpStatus(seat), 0, true);
    }

    /** The bot opens the first closed field, guesses a column once three of its fields are open, the final once two columns are solved. */
    private void botOpen() {
        for (int c = 0; c < 4; c++)
            for (int f = 0; f < 4; f++)
                if (!opened[c][f]) {
                    open(seats[owner], new OpenField(c, f));
                    return;
                }
    }

    private void botGuess() {
        int solvedCount = 0;
        for (int c = 0; c < 4; c++) {
            if (!solved[c] && unopened(c) <= 1) {
                guess(seats[owner], new rs.selvavik.games.association.message.SolutionProvided(c, content.results[c]));
                return;
            }
            solvedCount += solved[c] ? 1 : 0;
        }
        guess(seats[owner], new rs.selvavik.games.association.message.SolutionProvided(solvedCount >= 2 ? -1 : -2,
                solvedCount >= 2 ? content.finalSolution : ""));
    }

    // ---- leaving, resuming, the result

    /** The player's connection dropped. */
    synchronized void left(PlayerStore.Player p) {
        Seat seat = seat(p);
        if (phase == Phase.OVER || !seat.present)
            return;
        seat.present = false;
        seat.rejoining = false;
        Seat other = seats[1 - index(seat)];
        if (phase == Phase.ACCEPT) {
            seat.accepted = false;
            p.match = null;
            dissolve();
            return;
        }
        if (controller != null)
            send(other, new OpponentLeftGame(), seat.id, true);
        // a step of the client's is not awaited; an answer is, until its deadline
        if (phase != Phase.ANSWER && phase != Phase.OPEN && phase != Phase.GUESS)
            arrive(seat, phase);
    }

    /** The player reconnected with the events it missed (a short break). */
    synchronized void back(PlayerStore.Player p) {
        Seat seat = seat(p);
        if (phase == Phase.OVER || seat.present)
            return;
        seat.present = true;
        if (controller != null)
            send(seats[1 - index(seat)], new OpponentResumedGame(), seat.id, true);
    }

    /** ResumeGame: an ended match shows its result, else the player comes back into the current game. */
    private void resume(Seat seat) {
        if (phase == Phase.OVER) {
            seat.player.match = null;
            send(seat, new GameResumed(true, seat.result), 0, false);
            return;
        }
        seat.present = true;
        if (controller == null)
            return;
        send(seats[1 - index(seat)], new OpponentResumedGame(), seat.id, true);
        if (phase != Phase.FINISHED)
            later(PAUSE / 2, () -> {
                seat.rejoining = true;
                send(seat, new StartControllerEvent(CONTROLLERS[game], firstSeat(game) == index(seat), game), 0, true);
            });
    }

    /** What a player coming back into the game missed of it. */
    private void catchUp(Seat seat) {
        if (!begun)
            return;
        if (game == 0 && phase == Phase.ANSWER && !seat.done) {
            StartSolving solving = new StartSolving(content.puzzleLetters);
            solving.timeoutForResponse = (int) Math.max(0, deadline - SLACK - System.currentTimeMillis());
            send(seat, solving, 0, true);
        } else if (game == 1) {
            send(seat, new MatchingContent(content.columnA, content.categoryA, content.columnB, content.categoryB, content.matchingQuestion), 0, true);
            if (phase == Phase.ANSWER && !seat.done) {
                MatchRequest request = new MatchRequest(round);
                request.timeoutForResponse = (int) Math.max(0, deadline - SLACK - System.currentTimeMillis());
                send(seat, request, 0, true);
            }
        } else if (game == 3) {
            long other = seats[1 - index(seat)].id;
            send(seat, board(false, false), 0, true);
            send(seat, helpStatus(seat), 0, true);
            for (int c = 0; c < 4; c++)
                for (int f = 0; f < 4; f++)
                    if (opened[c][f] && !solved[c])
                        send(seat, new OpenedFieldContent(c, f, content.fields[c][f].toUpperCase(), true), other, true);
            if (phase == Phase.OPEN) {
                RequestOpenField request = new RequestOpenField();
                request.timeoutForResponse = openTime;
                send(seat, request, seats[owner].id, true);
            }
        }
    }

    /** CancelResumeGame: the player gives the match up (or has seen enough of an ended one). */
    synchronized void cancelResume(PlayerStore.Player p) {
        p.match = null;
        if (phase != Phase.OVER)
            finish(index(seat(p)));
    }

    /** Ends the match: the more points win (a draw: more quiz questions won, then the first player); one giving up loses. */
    private void finish(int gaveUp) {
        phase = Phase.OVER;
        step++;
        int winner = gaveUp >= 0 ? 1 - gaveUp : seats[0].points != seats[1].points ? (seats[0].points > seats[1].points ? 0 : 1)
                : seats[1].quizWins > seats[0].quizWins ? 1 : 0;
        boolean equal = gaveUp < 0 && seats[0].points == seats[1].points;
        for (int s = 0; s < 2; s++) {
            Seat seat = seats[s];
            if (seat.player == null)
                continue;
            seat.result = gameType == GameSequenceStarted.FRIEND_GAME ? friendReward(seat.player, s == winner, seat.points)
                    : reward(seat.player, s == winner, seat.points);
            seat.result.equalScore = equal;
            if (seat.present && seat.player.match == this) {
                seat.player.match = null;
                send(seat, seat.result, 0, false);
            }
        }
    }

    /** A friend match: the winner's tokens only. */
    private static GameSequenceFinished friendReward(PlayerStore.Player p, boolean won, int points) {
        GameSequenceFinished result = new GameSequenceFinished();
        synchronized (p) {
            result.friendltMatch = true;
            result.winner = won;
            result.winPoints = points;
            result.wonGoldTokens = won ? WIN_TOKENS : 0;
            p.info.goldTokens += result.wonGoldTokens;
            result.totalRankingPoints = p.info.rankingPoints;
            result.rank = p.info.rank;
        }
        return result;
    }

    /** Applies the rules to the player: tokens, rank points and rank, today's feathers (with a booster), and tells it as the result. */
    private static GameSequenceFinished reward(PlayerStore.Player p, boolean won, int points) {
        GameSequenceFinished result = new GameSequenceFinished();
        synchronized (p) {
            PlayerInfo info = p.info;
            result.winner = won;
            result.winPoints = points;
            result.feathers = won ? points : 0;
            for (Item item : info.storage.storage)
                if (won && item.description.groupId == PlayerStore.BOOSTER && item.inUse == 1 && item.count > 0) {
                    result.feathersBonus = result.feathers * BOOSTER_PERCENT / 100;
                    result.boosterApplied = true;
                    if (--item.count == 0)
                        item.inUse = 0;
                    p.send(new StorageContent(info.storage.storage));
                }
            for (rs.selvavik.player.league.message.ListPositionMaximum max : info.rankListPoints.maximums)
                if (max.isTodayMaximum) {
                    result.dailyHighscore = max.maximum;
                    int feathers = result.feathers + result.feathersBonus;
                    if (feathers > max.maximum) {
                        info.rankListPoints.total += feathers - max.maximum;
                        max.maximum = feathers;
                    }
                }
            result.winRankingPoints = won ? WIN_RANK_POINTS : -Math.min(LOSS_RANK_POINTS, info.rankingPoints);
            info.rankingPoints += result.winRankingPoints;
            result.totalRankingPoints = info.rankingPoints;
            result.wonGoldTokens = won ? WIN_TOKENS : 0;
            info.goldTokens += result.wonGoldTokens;
            result.rankChanged = info.updateRank(Math.min(50, info.rankingPoints / RANK_STEP));
            result.rank = info.rank;
        }
        return result;
    }
}
