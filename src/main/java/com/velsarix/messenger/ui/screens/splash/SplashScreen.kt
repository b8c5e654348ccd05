/*
 * Renders the startup screen: a pulsing drawn logo, the title and subtitle over a vertical
 * gradient, and status widgets driven by the view model's uiState flow. The collected state is
 * read in three places: a LaunchedEffect that hands off to the login or chats callback, a central
 * status block under the subtitle, and a bottom-anchored ConnectionStatusIndicator. The only call
 * from this screen back into the view model is retryServerSearch, wired to the indicator in the
 * Error state.
 */
package com.velsarix.messenger.ui.screens.splash

import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel

import com.velsarix.messenger.ui.components.ConnectionStatusIndicator
import com.velsarix.messenger.ui.theme.KrumColors
import com.velsarix.messenger.ui.viewmodels.SplashViewModel

/**
 * Экран заставки Krum
 * С анимацией логотипа, состоянием авторизации и поиском сервера
 */
@Composable
fun SplashScreen(
    viewModel: SplashViewModel = hiltViewModel(),
    onNavigateToLogin: () -> Unit,
    onNavigateToChats: () -> Unit,
    onNavigateToSettings: () -> Unit
) {
    // Collecting the StateFlow makes each new state value recompose the screen and restart the
    // keyed effect below; each when block rebinds it as state so the subtype's message can be read
    // after the smart cast.
    val uiState by viewModel.uiState.collectAsState()
    
    // Пульсирующая анимация масштаба для логотипа
    val infiniteTransition = rememberInfiniteTransition(label = "logo_animation")
    // Scale swings from 0.8 to 1.0 over 2000 ms and then back, so one full pulse lasts 4 s, easing
    // slows it near both ends. It is applied to the logo box as a draw-time scale, so the
    // surrounding layout does not shift while it pulses.
    val scale by infiniteTransition.animateFloat(
        initialValue = 0.8f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(
            animation = tween(2000, easing = FastOutSlowInEasing),
            repeatMode = RepeatMode.Reverse
        ),
        label = "scale"
    )
    
    // Анимация вращения
    val rotation by infiniteTransition.animateFloat(
        initialValue = 0f,
        targetValue = 360f,
        animationSpec = infiniteRepeatable(
            animation = tween(20000, easing = LinearEasing),
            repeatMode = RepeatMode.Restart
        ),
        label = "rotation"
    )
    
    // Навигация по результату проверки авторизации
    LaunchedEffect(uiState) {
        // Keyed on uiState, the effect reruns only when the state value changes, so each
        // Authenticated or NotAuthenticated value fires its callback once; any other state leaves
        // the splash in place. The screen does not leave composition by itself, that is up to
        // whoever owns the callbacks.
        when (val state = uiState) {
            is SplashUiState.Authenticated -> {
                // Пользователь авторизован - переходим к диалогам
                onNavigateToChats()
            }
            is SplashUiState.NotAuthenticated -> {
                // Пользователь не авторизован - переходим на логин
                onNavigateToLogin()
            }
            else -> {
                // Остаемся на splash screen
            }
        }
    }
    
    // The Box stacks its two children: the centred Column and a full-size bottom-aligned Box drawn
    // over it, so the connection indicator sits at the screen bottom however tall the column is.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(
                Brush.verticalGradient(
                    colors = listOf(
                        KrumColors.primaryGradientStart,
                        KrumColors.primaryGradientEnd,
                        Color(0xFF000A33)
                    )
                )
            ),
        contentAlignment = Alignment.Center
    ) {
        // Основное содержимое
        Column(
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(32.dp)
        ) {
            // Логотип Krum с анимацией
            Box(
                modifier = Modifier
                    .scale(scale)
                    .size(140.dp),
                contentAlignment = Alignment.Center
            ) {
                // Фоновый скругленный квадрат с градиентом
                Canvas(
                    modifier = Modifier.fillMaxSize()
                ) {
                    // Рисуем скругленный квадрат
                    val squareSize = size.width * 0.85f
                    // At a 140 dp canvas on a density-3 screen, width is 420 px, so the square is
                    // 357 px and the corner radius about 125 px. The gradient's end point below is
                    // measured from the canvas origin, not from the square's own corner.
                    val cornerRadius = squareSize * 0.35f
                    
                    // Градиент для квадрата
                    val gradient = Brush.linearGradient(
                        colors = listOf(
                            Color(0xFF56CCF2),  // Голубой
                            Color(0xFF2F80ED)   // Синий
                        ),
                        start = Offset(0f, 0f),
                        end = Offset(squareSize, squareSize)
                    )
                    
                    // The square is centred horizontally and lifted by 10 raw pixels, not dp, so
                    // the lift is smaller relative to the logo on denser screens; with the numbers
                    // above topLeft is (31.5, 21.5).
                    drawRoundRect(
                        brush = gradient,
                        topLeft = Offset(
                            (size.width - squareSize) / 2,
                            (size.height - squareSize) / 2 - 10f
                        ),
                        size = androidx.compose.ui.geometry.Size(squareSize, squareSize),
                        cornerRadius = androidx.compose.ui.geometry.CornerRadius(cornerRadius, cornerRadius)
                    )
                    
                    // Маленький хвостик чата
                    val bubblePath = Path()
                    // The tail is a small triangle anchored at 70% of the canvas width and height,
                    // drawn after the square so it paints over the square near its lower-right
                    // corner.
                    val bubbleX = size.width * 0.7f
                    val bubbleY = size.height * 0.7f
                    // With a 420 px canvas the vertices are (294, 294), (309, 314) and (284, 299);
                    // the offsets are raw pixels, so the triangle keeps the same pixel size on
                    // every density.
                    bubblePath.moveTo(bubbleX, bubbleY)
                    bubblePath.lineTo(bubbleX + 15f, bubbleY + 20f)
                    bubblePath.lineTo(bubbleX - 10f, bubbleY + 5f)
                    // Closing joins the last vertex back to the start, so drawPath fills a whole
                    // triangle.
                    bubblePath.close()
                    
                    // The solid fill uses the same blue as the square gradient's end colour.
                    drawPath(
                        path = bubblePath,
                        color = Color(0xFF2F80ED)
                    )
                }
                
                // Текст "K"
                Text(
                    text = "K",
                    style = MaterialTheme.typography.displayLarge.copy(
                        letterSpacing = (-2).sp
                    ),
                    fontSize = 80.sp,
                    fontWeight = FontWeight.Black,
                    color = Color.White,
                    modifier = Modifier.offset(y = (-5).dp)
                )
            }
            
            // Заголовок "KRUM"
            Text(
                text = "KRUM",
                style = MaterialTheme.typography.displayLarge.copy(
                    fontSize = 56.sp,
                    fontWeight = FontWeight.Black,
                    letterSpacing = 4.sp
                ),
                color = Color.White
            )
            
            // Подзаголовок
            Text(
                text = "Premium Messenger",
                style = MaterialTheme.typography.titleLarge.copy(
                    fontWeight = FontWeight.Light,
                    letterSpacing = 2.sp
                ),
                color = Color.White.copy(alpha = 0.85f)
            )
            
            // The Column's 32 dp spacing applies on both sides of this spacer, so when a status
            // block follows, subtitle and status are 32 + 48 + 32 = 112 dp apart; with no status
            // block the spacer is the last child and only 32 dp precede it.
            Spacer(modifier = Modifier.height(48.dp))
            
            // Индикатор состояния
            when (val state = uiState) {
                is SplashUiState.SearchingServer -> {
                    // While searching, a spinner sits over the view model's message, padded 32 dp
                    // horizontally so long messages wrap and stay centred.
                    Column(
                        horizontalAlignment = Alignment.CenterHorizontally,
                        verticalArrangement = Arrangement.spacedBy(16.dp)
                    ) {
                        CircularProgressIndicator(
                            modifier = Modifier.size(40.dp),
                            color = Color.White,
                            strokeWidth = 3.dp
                        )
                        
                        Text(
                            text = state.message,
                            style = MaterialTheme.typography.bodyLarge,
                            color = Color.White.copy(alpha = 0.9f),
                            textAlign = TextAlign.Center,
                            modifier = Modifier.padding(horizontal = 32.dp)
                        )
                    }
                }
                
                is SplashUiState.ServerFound -> {
                    // ServerFound shows a fixed checkmark and label with no spinner; it stays
                    // until uiState changes again.
                    Column(
                        horizontalAlignment = Alignment.CenterHorizontally,
                        verticalArrangement = Arrangement.spacedBy(8.dp)
                    ) {
                        Text(
                            text = "✓",
                            color = Color.White,
                            fontSize = 48.sp
                        )
                        Text(
                            text = "Сервер найден",
                            style = MaterialTheme.typography.bodyLarge,
                            color = Color.White,
                            fontWeight = FontWeight.Medium
                        )
                    }
                }
                
                is SplashUiState.Error -> {
                    // In the Error state the centre shows only a dim fixed searching label; the
                    // error text itself and the retry action are in the bottom indicator.
                    Text(
                        text = "Поиск сервера...",
                        style = MaterialTheme.typography.bodyMedium,
                        color = Color.White.copy(alpha = 0.7f)
                    )
                }
                
                else -> {}
            }
        }
        
        // Индикатор статуса подключения внизу
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(bottom = 24.dp),
            contentAlignment = Alignment.BottomCenter
        ) {
            // Only Error and SearchingServer get a bottom indicator; every other state renders
            // nothing here.
            when (val state = uiState) {
                is SplashUiState.Error -> {
                    // Retry calls retryServerSearch on the view model, and any state it then emits
                    // flows back through uiState into the when blocks above.
                    ConnectionStatusIndicator(
                        isConnected = false,
                        isLoading = false,
                        message = state.message,
                        onRetry = { viewModel.retryServerSearch() }
                    )
                }
                
                is SplashUiState.SearchingServer -> {
                    // While searching, the indicator is in its loading form and its retry lambda
                    // does nothing, so tapping retry has no effect here.
                    ConnectionStatusIndicator(
                        isConnected = false,
                        isLoading = true,
                        message = state.message,
                        onRetry = {}
                    )
                }
                
                else -> {
                    // Для других состояний ничего не показываем
                }
            }
        }
    }
}
